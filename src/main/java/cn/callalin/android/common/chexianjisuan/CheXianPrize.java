/*
 * Once-a-day prize draw. The draw button starts a background thread unless a draw is already
 * recorded for today. showResult() stores the date and number in this activity's own preferences,
 * rolls the number view to the value, and posts a result runnable once the roll ends. On start,
 * the stored date is compared with today so a same-day result is shown again and further draws are
 * refused. onDestroy stops the roll and clears pending callbacks.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.R;
import cn.callalin.android.common.chexianjisuan.ui.CheXianNumberView;
import cn.callalin.android.common.utils.NetUtils;

import java.util.Date;

// 摇奖抽大奖活动

public class CheXianPrize extends BaseActivity
{

    /**
     * 抽大奖控件
     */
    CheXianNumberView	numberView;
    /***
     * 已抽过大奖的提示语
     */
    TextView			resultText;

    /**
     * 抽一次大奖按钮
     */
    Button				drawButton;

    /**
     * 该用户当天是否已抽过奖
     */
    boolean				drawn;

    /**
     * Runs the delayed result on the main thread; it is cleared in onDestroy so nothing fires
     * after the screen is gone.
     */
    Handler				handler2	= new Handler();

    /**
     * 标记当天已抽过奖
     */
    static void markDrawn(CheXianPrize prize)
    {
        // Sets the flag that startDraw() checks before allowing another draw.
        prize.drawn = true;
    }

    /**
     * 抽大奖的操作
     */
    final void showResult(int value, boolean isFinal)
    {
        // getPreferences() returns a file private to this activity, separate from the
        // "chexian_daren" file.
        SharedPreferences db = CheXianPrize.this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = db.edit();
        // The day is stored as "yyyy-MM-dd" text so initContent() can compare it with today as a
        // string.
        String now = NetUtils.formatDate(new Date(), "yyyy-MM-dd");
        editor.putString("checkDate", now);
        editor.putInt("checkNumber", value);
        editor.commit();

        numberView.setNumber(value, true);
        int duration = getResources().getInteger(R.integer.roll_duration);
        // Waits the configured roll duration plus one second, so the result runnable runs after
        // the animation has finished.
        handler2.postDelayed(new DrawResultRunnable(this, isFinal), duration + 1000);
    }

    @Override
    protected final void initContent()
    {
        findViewById(R.id.back_button).setOnClickListener(new PrizeBackClickListener(this));

        numberView = (CheXianNumberView) findViewById(R.id.number_view);

        resultText = (TextView) findViewById(R.id.result_text);

        int numRange = getResources().getInteger(R.integer.number_range);
        int numGroup = getResources().getInteger(R.integer.number_group);
        int duration = getResources().getInteger(R.integer.roll_duration);
        numberView.configure(numRange, duration, numGroup);

        SharedPreferences db = CheXianPrize.this.getPreferences(CheXianPrize.MODE_PRIVATE);
        String checkedDate = db.getString("checkDate", "");
        int checkedNumber = db.getInt("checkNumber", -1);

        // 如果点击抽之前已保存过抽过大奖的状态，用抽过大奖的数据显示结果；
        drawButton = (Button) findViewById(R.id.draw_button);
        String now = NetUtils.formatDate(new Date(), "yyyy-MM-dd");
        // A stored number of 0, or the -1 default, counts as no draw even when the date matches
        // today.
        if (NetUtils.isEqual(checkedDate, now) && checkedNumber > 0)
        {
            numberView.setNumber(checkedNumber, false);
            resultText.setVisibility(View.VISIBLE);
            drawn = true;
        }

        drawButton.setOnClickListener(new DrawClickListener(this));

        setTitleText("抽大奖");
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.chexian_prize;
    }

    final void startDraw()
    {
        // The flag is set at start-up from a same-day record, and markDrawn() sets it as well.
        if (drawn)
        {
            NetUtils.showToast(CheXianPrize.this, "您今天已经抽过奖了，请明天再来。");
        }
        else
        {
            new DrawThread(this).start();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        numberView.stop();
        handler2.removeCallbacksAndMessages(null);
    }
}
