/*
 * Image banner on the home page that shows the first item of an ad list. initView sizes the image
 * from the screen width at a fixed ratio. bindAds loads that ad's first image and makes a tap open
 * its click URL and record a statistic.
 */
package cn.callalin.xiaomi.android.wz.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.ContextUtils;
import cn.callalin.android.core.utils.DisplayUtils;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.xiaomi.android.wz.R;

import java.util.List;

/**
 * 首页车品广告
 *
 */
public class HomeCarGoodsView extends LinearLayout {
    private CallalinImageView adImageView;


    public HomeCarGoodsView(Context context) {
        super(context);
        initView();
    }

    public HomeCarGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.wz__home_car_goods_view, this);
        int screenWidth = DisplayUtils.getScreenWidth(ContextUtils.getActivity(this).getWindowManager());
        adImageView = (CallalinImageView)findViewById(R.id.iv_ad);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Multiplying before dividing keeps integer math from truncating 202/702 to 0: a 1080 px
        // screen gives 218160 / 702 = 310 px.
        adImageView.getLayoutParams().height = screenWidth*202/702;
    }

    public void bindAds(final List<AdItemHandler> list){
        // A null or empty list leaves the view as it was.
        if (!CollectionUtils.isEmpty(list)){
            if (CollectionUtils.isNotEmpty(list.get(0).getAdImages())){
                adImageView.loadNetworkImage(list.get(0).getAdImages().get(0).getImage(), R.drawable.calmetec__ic_broke);
            }
            // The tap handler is set even when the first ad has no images. It reads list.get(0) at
            // tap time, so later changes to the list affect where it goes.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.navigate(list.get(0).getClickUrl());
                    CalmetecUtils.HomePage.clickCardVehicleIconDefault();}
            });
        }
    }
}
