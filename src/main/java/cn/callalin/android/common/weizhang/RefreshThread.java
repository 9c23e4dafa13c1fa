package cn.callalin.android.common.weizhang;

import android.app.ProgressDialog;

import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;

/** Queries the car's violations and hands the answer to the list. */
class RefreshThread extends Thread {
    private final WeizhangList owner;
    private final ProgressDialog dialog;

    RefreshThread(WeizhangList owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        WeizhangQuery query = null;
        try {
            query = WeizhangHelper.queryWeizhang(owner.car);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            owner.handleQueryResult(query, dialog);
        } finally {
            owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
