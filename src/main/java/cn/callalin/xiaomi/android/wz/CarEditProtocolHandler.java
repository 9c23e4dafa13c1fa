package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import android.net.Uri;
import android.text.TextUtils;

import cn.callalin.calmetec.activities.EditCarActivity;
import weizhang.nav.UrlNavigator;

/**
 * Opens the car editor (http://wz.nav.callalin.cn/car/edit/view?car_no=..&car_type=..); without a car number the first stored car is edited.
 */
public class CarEditProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public CarEditProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        Context ctx = context == null ? application : context;
        Uri uri = Uri.parse(url);
        String carNo = uri.getQueryParameter(UrlNavigator.KEY_CAR_NO);
        String carType = uri.getQueryParameter(UrlNavigator.KEY_CAR_TYPE);
        if (TextUtils.isEmpty(carNo)) {
            EditCarActivity.startWithFirstCar(ctx);
        } else {
            EditCarActivity.startForCar(ctx, carNo, carType);
        }
        return true;
    }
}
