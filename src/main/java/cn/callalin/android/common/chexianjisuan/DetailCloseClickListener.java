package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** The Step4 detail dialog's close button closes the dialog. */
class DetailCloseClickListener implements View.OnClickListener {
    private final CheXianJiSuanStep4 activity;

    DetailCloseClickListener(CheXianJiSuanStep4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.detailDialog != null) {
            activity.detailDialog.dismiss();
        }
    }
}
