/*
 * Wraps the insurance panel: a remaining-months area, an editing area with date, month and money
 * hints, an ad area, and complete and calculation buttons. After inflation it resolves all ten
 * children by id once and hands them out unchanged through getters. It keeps no state or logic of
 * its own, so showing, hiding and filling these parts is left to whoever holds it, and getView
 * returns the layout itself.
 */
package cn.callalin.calmetec.weizhang.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.ui.framework.mvp.BaseView;
import cn.callalin.calmetec.R;

public class WeiZhangCheXianView extends LinearLayout implements BaseView {

    private LinearLayout remainMonthLayout;
    private TextView monthSuffix;

    private LinearLayout editCheXianLayout;
    private TextView dateHint;
    private TextView monthHint;
    private TextView moneyHint;

    private LinearLayout adGroup;
    private FrameLayout adLayout;

    private Button complete;
    private Button calculation;

    /**
     * Built with only a context, the view has no children and onFinishInflate is not called, so
     * every getter returns null.
     */
    public WeiZhangCheXianView(Context context) {
        super(context);
    }

    public WeiZhangCheXianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lookup waits until here because children declared in the layout exist only once
        // inflation finishes; each cast throws ClassCastException if the XML element with that id
        // has another type.
        initView();
    }

    private void initView() {
        remainMonthLayout = (LinearLayout) findViewById(R.id.remain_month_layout);
        monthSuffix = (TextView) findViewById(R.id.month_suffix);

        editCheXianLayout = (LinearLayout) findViewById(R.id.edit_che_xian_layout);
        dateHint = (TextView) findViewById(R.id.date_hint);
        monthHint = (TextView) findViewById(R.id.month_hint);
        moneyHint = (TextView) findViewById(R.id.money_hint);

        complete = (Button) findViewById(R.id.complete);
        calculation = (Button) findViewById(R.id.calculation);

        adGroup = (LinearLayout) findViewById(R.id.ad_group);
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
    }

    public LinearLayout getRemainMonthLayout() {
        return remainMonthLayout;
    }

    public TextView getMonthSuffix() {
        return monthSuffix;
    }

    public LinearLayout getEditCheXianLayout() {
        return editCheXianLayout;
    }

    public TextView getDateHint() {
        return dateHint;
    }

    public TextView getMonthHint() {
        return monthHint;
    }

    public TextView getMoneyHint() {
        return moneyHint;
    }

    public LinearLayout getAdGroup() {
        return adGroup;
    }

    public FrameLayout getAdLayout() {
        return adLayout;
    }

    public Button getComplete() {
        return complete;
    }

    public Button getCalculation() {
        return calculation;
    }

    @Override
    public View getView() {
        return this;
    }
}
