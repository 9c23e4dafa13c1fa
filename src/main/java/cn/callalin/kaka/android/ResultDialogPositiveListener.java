package cn.callalin.kaka.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.common.weizhang.data.WeizhangQuery;

/** "确定" of a query error: opens the page the service named for it in the browser. */
final class ResultDialogPositiveListener implements DialogInterface.OnClickListener {

    private final WeizhangList list;
    private final WeizhangQuery query;

    ResultDialogPositiveListener(WeizhangList list, WeizhangQuery query) {
        this.list = list;
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (query.getErrorInfo() != null && query.getErrorInfo().getUrl() != null) {
            try {
                list.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(query.getErrorInfo().getUrl())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
