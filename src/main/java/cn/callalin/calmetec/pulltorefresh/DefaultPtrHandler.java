package cn.callalin.calmetec.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新回调。默认在内容已滚动到顶部时允许下拉。
 */
public abstract class DefaultPtrHandler {

    /**
     * 内容是否已在顶部（不能再向上滚动）
     */
    public static boolean canPullDown(View view) {
        return view != null && !view.canScrollVertically(-1);
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canPullDown(content);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
