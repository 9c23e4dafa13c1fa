package cn.callalin.drunkremind.android.lib.model.entity;

// SKELETON areaFG
public class RecommendDialogMoreItem {

}
