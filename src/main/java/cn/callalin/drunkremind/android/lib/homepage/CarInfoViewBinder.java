package cn.callalin.drunkremind.android.lib.homepage;

// SKELETON areaFG
public class CarInfoViewBinder {
    public interface OnInquiryClickListener {
    }
    public interface OnItemClickListener {
    }
}
