package cn.callalin.android.common.weizhang;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.common.weizhang.data.WeizhangQuery;

/** OK on the query's notice opens the link the server named. */
class RetryDialogListener implements DialogInterface.OnClickListener {
    private final WeizhangList owner;
    private final WeizhangQuery query;

    RetryDialogListener(WeizhangList owner, WeizhangQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(query.getLink().getUrl())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
