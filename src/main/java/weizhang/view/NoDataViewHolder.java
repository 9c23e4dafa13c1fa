/*
 * Supplies the empty-result view for the host fragment, inflating it on first request and
 * returning the same view until recycle.
 */
package weizhang.view;

import android.view.View;

import cn.callalin.calmetec.R;
import calmetec.weizhang.ui.WeiZhangInfoFragment;

/**
 * 无数据UI
 */

public class NoDataViewHolder {

    private View rootView;

    private WeiZhangInfoFragment host;

    public NoDataViewHolder(WeiZhangInfoFragment host) {
        this.host = host;
    }

    public View getView() {
        if (rootView == null) {
            initView();
        }
        return rootView;
    }

    /**
     * Dropping the view makes the next getView inflate a new one.
     */
    public void recycle() {
        rootView = null;
    }

    private View initView() {
        rootView = View.inflate(host.getContext(), R.layout.calmetec__view_weizhang_list_no_data, null);
        return rootView;
    }
}
