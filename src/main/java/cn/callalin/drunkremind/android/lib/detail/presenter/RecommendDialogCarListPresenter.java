package cn.callalin.drunkremind.android.lib.detail.presenter;

// SKELETON areaFG
public class RecommendDialogCarListPresenter {

}
