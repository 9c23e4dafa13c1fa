/*
 * Offers presenters the switch group, the violation frame and the nested insurance panel as one
 * view. The static factory inflates the layout, inflation triggers the lookup of the three
 * children, and after that the getters return the cached references.
 */
package cn.callalin.calmetec.weizhang.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.callalin.android.core.utils.ViewUtils;
import cn.callalin.android.ui.framework.mvp.BaseView;
import cn.callalin.calmetec.R;

/**
 * Container with a radio group, a frame for the violation content and a nested insurance view. It
 * is filled from calmetec__view_weizhang_container through inflate.
 */
public class WeiZhangPagerContainer extends LinearLayout implements BaseView {

    private RadioGroup radioGroup;
    private FrameLayout violationContainer;
    private WeiZhangCheXianView chexianLayout;

    public static WeiZhangPagerContainer inflate(ViewGroup parent) {
        // The result is cast, so the root element of the layout must be this class for the call to
        // succeed.
        return (WeiZhangPagerContainer) ViewUtils.inflate(parent, R.layout.calmetec__view_weizhang_container);
    }

    public WeiZhangPagerContainer(Context context) {
        super(context);
    }

    public WeiZhangPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        violationContainer = (FrameLayout) findViewById(R.id.violation_container);
        // This lookup works only if the nested panel is declared in the same layout. Because a
        // child finishes inflating before its parent, the panel's own children are already
        // resolved when getChexianLayout returns it.
        chexianLayout = (WeiZhangCheXianView) findViewById(R.id.chexian_layout);
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public FrameLayout getViolationContainer() {
        return violationContainer;
    }

    public WeiZhangCheXianView getChexianLayout() {
        return chexianLayout;
    }

    @Override
    public View getView() {
        return this;
    }
}
