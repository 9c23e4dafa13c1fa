package cn.callalin.android.common.chexianjisuan;

import java.util.Random;

import cn.callalin.android.common.R;

/**
 * Rolls the day's number: one value in the configured range (never 0), shown with the roll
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
        final int range = Math.max(2, activity.getResources().getInteger(R.integer.number_range));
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
