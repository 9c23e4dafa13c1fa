/*
 * Shows totals for a set of violations: count, rank, fine and points, with a rough equivalent
 * under each of the last two. The view hides itself for fromType 1. For type 2 the rank line shows
 * a plain rank or a not-ranked label, and for every other type it shows a city-wide rank.
 */
package cn.callalin.calmetec.details.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.ui.framework.mvp.MvpView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.details.mvp.mode.StatModel;

import java.text.DecimalFormat;

public class StatView extends LinearLayout implements MvpView {
    private TextView countView;
    private TextView rankView;
    private TextView fineView;
    private TextView fineEquivView;
    private TextView scoreView;
    private TextView scoreEquivView;

    public StatView(Context context) {
        super(context);
    }

    public StatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        countView = (TextView) findViewById(R.id.tv_wz_count);
        rankView = (TextView) findViewById(R.id.tv_wz_count_rank);
        fineView = (TextView) findViewById(R.id.tv_wz_fine);
        fineEquivView = (TextView) findViewById(R.id.tv_wz_fine_equate);
        scoreView = (TextView) findViewById(R.id.tv_wz_score);
        scoreEquivView = (TextView) findViewById(R.id.tv_wz_score_equate);
    }

    public void bindData(StatModel model) {
        if (model.getFromType() == 1) {
            setVisibility(GONE);
            return;
        }

        countView.setText(String.valueOf(model.getWzCount()));
        if (model.getFromType() == 2) {
            // A rank of zero or less means no ranking.
            if (model.getRank() <= 0) {
                rankView.setText("未进入排名");
            } else {
                rankView.setText("排名第" + model.getRank());
            }
        } else {
            rankView.setText("全城排名第" + model.getRank());
        }

        // The pattern gives at least one integer digit and exactly one decimal; for example a fine
        // of 450000 gives 450000 / 300000 = 1.5, shown as "≈1.5".
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");

        fineView.setText(String.valueOf(model.getFine()));
        fineEquivView.setText("≈" + decimalFormat.format(model.getFine() / 300000f) + "辆甲壳虫");
        scoreView.setText(String.valueOf(model.getScore()));
        // For example a score of 6 gives 6 / 12 = 0.5. The float divisor makes the division
        // floating point even for whole-number values.
        scoreEquivView.setText("≈" + decimalFormat.format(model.getScore() / 12f) + "本驾照");
    }

    @Override
    public View getView() {
        return this;
    }
}
