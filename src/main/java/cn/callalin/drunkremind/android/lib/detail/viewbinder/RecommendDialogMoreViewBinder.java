package cn.callalin.drunkremind.android.lib.detail.viewbinder;

// SKELETON areaFG
public class RecommendDialogMoreViewBinder {
    public interface OnMoreClickListener {
    }
}
