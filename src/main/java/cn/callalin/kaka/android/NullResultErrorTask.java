package cn.callalin.kaka.android;

import android.view.View;
import android.widget.Toast;

/** The query gave no answer: stop the progress and say so. */
final class NullResultErrorTask implements Runnable {

    private final WeizhangList list;

    NullResultErrorTask(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.progressView.setVisibility(View.GONE);
        list.findViewById(R.id.weizhang_list_refresh).setVisibility(View.VISIBLE);
        if (!list.isFinishing()) {
            Toast.makeText(list, "查询违章失败，请稍侯再试！", Toast.LENGTH_SHORT).show();
            list.showErrorView();
        }
    }
}
