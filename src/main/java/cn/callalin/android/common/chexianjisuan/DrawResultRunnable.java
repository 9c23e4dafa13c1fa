package cn.callalin.android.common.chexianjisuan;

import android.content.Context;
import android.view.View;

/** After the roll: shows the line with the number drawn (as showResult stored it) and frees the button again. */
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
            int number = activity.getPreferences(Context.MODE_PRIVATE).getInt("checkNumber", 0);
            activity.resultText.setText("您今天抽到的号码是 " + number + "，请明天再来。");
            activity.resultText.setVisibility(View.VISIBLE);
        }
    }
}
