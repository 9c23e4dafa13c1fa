package cn.callalin.kaka.android;

import android.view.View;

import cn.callalin.android.common.weizhang.data.WeizhangQuery;

/** Shows a finished query on the UI thread. */
final class ResultUpdateTask implements Runnable {

    private final WeizhangList list;
    private final WeizhangQuery query;

    ResultUpdateTask(WeizhangList list, WeizhangQuery query) {
        this.list = list;
        this.query = query;
    }

    @Override
    public void run() {
        list.progressView.setVisibility(View.GONE);
        list.findViewById(R.id.weizhang_list_refresh).setVisibility(View.VISIBLE);
        if (!list.isFinishing()) {
            list.updateUI(query, false);
        }
    }
}
