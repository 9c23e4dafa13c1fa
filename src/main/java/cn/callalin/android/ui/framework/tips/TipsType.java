/*
 * Lists the kinds of tip views and creates each one: LOADING and LOADING_MORE inflate their layout
 * resource through TipsView, while EMPTY overrides createTips to wrap an EmptyView instead.
 */
package cn.callalin.android.ui.framework.tips;

import android.content.Context;

import cn.callalin.android.ui.framework.R;
import cn.callalin.android.ui.framework.view.EmptyView;

public enum TipsType {
    LOADING(R.layout.ui_framework__view_progress_bar),
    LOADING_MORE(R.layout.ui_framework__view_bottom_loading_more),
    EMPTY {
        @Override
        public TipsView createTips(Context context) {
            return new TipsView(EmptyView.newInstance(context));
        }
    };

    private int layoutRes;

    /**
     * Used only by EMPTY, whose layoutRes stays 0 since its createTips never reads it.
     */
    private TipsType() {
    }

    private TipsType(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public TipsView createTips(Context context) {
        return new TipsView(context, layoutRes);
    }
}
