package cn.callalin.drunkremind.android.ui.evaluation;

import cn.callalin.drunkremind.android.model.CarEvaluationResult;

/**
 * A retry of placing the price marks once the views have been laid out.
 */
public class ShowPricesRetry implements Runnable {
    private final CarEvaluationResultActivity activity;
    private final CarEvaluationResult result;

    public ShowPricesRetry(CarEvaluationResultActivity activity, CarEvaluationResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showPrices(result);
        }
    }
}
