package cn.callalin.drunkremind.android.lib.model.entity;

/**
 * The "查看更多" row at the end of the recommended-car dialog.
 */
public class RecommendDialogMoreItem {
}
