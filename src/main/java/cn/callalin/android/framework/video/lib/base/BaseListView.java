package cn.callalin.android.framework.video.lib.base;

/**
 * A view showing a paged list.
 */
public interface BaseListView extends BaseView {
}
