package cn.callalin.android.common.chexianjisuan;

import java.util.Random;

import cn.callalin.android.common.R;

/**
 * Rolls the day's number: one value of the configured digit count (never 0), shown with the roll
 * animation. The day is marked drawn at once so a second tap only gets the notice.
 */
class DrawThread extends Thread {
    private static final Random RANDOM = new Random();
    private final CheXianPrize activity;

    DrawThread(CheXianPrize activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // number_range is the number view's digit count (CheXianPrize configures the view with it), so the
        // value has at most that many digits: 5 gives 1 to 99999.
        final int range = (int) Math.pow(10, Math.max(1, activity.getResources().getInteger(R.integer.number_range)));
        final int value = 1 + RANDOM.nextInt(range - 1);
        activity.handler2.post(new Runnable() {
            @Override
            public void run() {
                CheXianPrize.markDrawn(activity);
                activity.drawButton.setEnabled(false);
                activity.numberView.startAnimation();
                activity.showResult(value, true);
            }
        });
    }
}
