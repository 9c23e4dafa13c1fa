/*
 * Holds one car's icon, name and description. After inflation it looks up the three child views by
 * id once and returns them through getters, so a presenter can fill them, while getView returns
 * the layout itself.
 */
package cn.callalin.calmetec.weizhang.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.ui.framework.mvp.BaseView;
import cn.callalin.calmetec.R;

public class WeiZhangCarInfoView extends RelativeLayout implements BaseView {

    private ImageView carIcon;
    private TextView carName;
    private TextView carDescription;

    public WeiZhangCarInfoView(Context context) {
        super(context);
    }

    public WeiZhangCarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after the XML has been inflated, so a view created directly in code
        // never reaches this call and every getter returns null.
        initView();
    }

    private void initView() {
        carIcon = (ImageView) findViewById(R.id.car_icon);
        carName = (TextView) findViewById(R.id.car_name);
        carDescription = (TextView) findViewById(R.id.car_description);
    }

    public ImageView getCarIcon() {
        return carIcon;
    }

    public TextView getCarName() {
        return carName;
    }

    public TextView getCarDescription() {
        return carDescription;
    }

    @Override
    public View getView() {
        return this;
    }
}
