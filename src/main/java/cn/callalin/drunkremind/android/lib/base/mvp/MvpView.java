package cn.callalin.drunkremind.android.lib.base.mvp;

// SKELETON areaFG
public interface MvpView {

}
