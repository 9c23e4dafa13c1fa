/*
 * Represents one city row with a sign image and a city name. The static inflate factory creates it
 * from its own layout, and after inflation it caches both children for the caller to fill.
 */
package cn.callalin.calmetec.weizhang.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.ViewUtils;
import cn.callalin.android.ui.framework.mvp.BaseView;
import cn.callalin.calmetec.R;

public class WeiZhangCityItemView extends LinearLayout implements BaseView {

    private ImageView sign;
    private TextView cityName;

    public static WeiZhangCityItemView inflate(ViewGroup parent) {
        // The cast succeeds only while the root element of calmetec__view_city_item is this class;
        // otherwise ClassCastException is thrown.
        return (WeiZhangCityItemView) ViewUtils.inflate(parent, R.layout.calmetec__view_city_item);
    }

    public WeiZhangCityItemView(Context context) {
        super(context);
    }

    public WeiZhangCityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields are set here, so sign and cityName stay null until inflation completes.
        initView();
    }

    private void initView() {
        sign = (ImageView) findViewById(R.id.sign);
        cityName = (TextView) findViewById(R.id.city_name);
    }

    public ImageView getSign() {
        return sign;
    }

    public TextView getCityName() {
        return cityName;
    }

    @Override
    public View getView() {
        return this;
    }
}
