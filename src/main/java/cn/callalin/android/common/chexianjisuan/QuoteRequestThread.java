package cn.callalin.android.common.chexianjisuan;

import android.app.ProgressDialog;

/** Works out the quote off the main thread, then opens step 4 unless the dialog was closed. */
class QuoteRequestThread extends Thread {
    private final CheXianJiSuanStep3 activity;
    private final ProgressDialog dialog;
    private final String expiredMonth;
    private final String year;
    private final String price;
    private final String mobile;
    private final String carno;

    QuoteRequestThread(CheXianJiSuanStep3 activity, ProgressDialog dialog, String expiredMonth, String year, String price,
            String mobile, String carno) {
        this.activity = activity;
        this.dialog = dialog;
        this.expiredMonth = expiredMonth;
        this.year = year;
        this.price = price;
        this.mobile = mobile;
        this.carno = carno;
    }

    @Override
    public void run() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!dialog.isShowing() || activity.isFinishing()) {
                    return;
                }
                dialog.dismiss();
                CheXianJiSuanStep3.showQuoteResult(activity, year, price, expiredMonth, carno, mobile);
            }
        });
    }
}
