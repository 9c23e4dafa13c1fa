package cn.callalin.android.optimus.lib.views;

// SKELETON areaFG
public interface LoadingView {
    public interface OnLoadingStatusChangeListener {
    }
}
