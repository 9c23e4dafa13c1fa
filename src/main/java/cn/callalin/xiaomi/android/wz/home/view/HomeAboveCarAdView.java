/*
 * A text-and-icon banner shown above the car area and filled from a LinkConfig. initView inflates
 * the layout into the view itself. bindLinkConfig then sets the title, loads the icon, and makes a
 * tap open the config's URL through ActivityRouter.
 */
package cn.callalin.xiaomi.android.wz.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.calmetec.addcar.AddCarActivity;
import cn.callalin.calmetec.entity.LinkConfig;
import cn.callalin.xiaomi.android.wz.R;

/**
 * 车辆上方的文字广告
 */
public class HomeAboveCarAdView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private CallalinImageView imageView;

    public HomeAboveCarAdView(Context context) {
        super(context);
        initView();
    }

    public HomeAboveCarAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeAboveCarAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // View.inflate with this as the root returns this view, so rootView and the click target
        // set later are the whole banner.
        rootView = View.inflate(getContext(), R.layout.wz__view_above_car_ad, this);
        titleView = (TextView) rootView.findViewById(R.id.tv_text);
        imageView = (CallalinImageView) rootView.findViewById(R.id.iv_icon);
    }
    public void bindLinkConfig(final LinkConfig config){
        // A null config leaves earlier content untouched. A null title keeps the previous text,
        // while the icon and the link still update.
        if (config != null){
            if(config.getTitle() != null){
                titleView.setText(config.getTitle().getText());
            }
            imageView.loadNetworkImage(config.getIcon(),R.drawable.calmetec__ic_broke);
            // Each call replaces the previous listener, so the last bound config decides where a
            // tap goes.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.navigate(config.getUrl());
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        AddCarActivity.start(getContext());
    }

}
