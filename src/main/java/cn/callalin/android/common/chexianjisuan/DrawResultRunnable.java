package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** After the roll: shows the "already drawn today" line and frees the button again. */
class DrawResultRunnable implements Runnable {
    private final CheXianPrize activity;
    private final boolean isFinal;

    DrawResultRunnable(CheXianPrize activity, boolean isFinal) {
        this.activity = activity;
        this.isFinal = isFinal;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.numberView.stop();
        activity.drawButton.setEnabled(true);
        if (isFinal) {
            activity.resultText.setVisibility(View.VISIBLE);
        }
    }
}
