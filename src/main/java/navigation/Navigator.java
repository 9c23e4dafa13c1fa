package navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarFilter;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.buycar.CarListActivity;

/**
 * Opens the used-car screens and the phone dialler.
 */
public final class Navigator {
    private Navigator() {
    }

    /**
     * Opens the dialler on the merchant's number (the user confirms the call).
     */
    public static void callMerchant(CarInfo carInfo, String phone, boolean viaPlatform) {
        if (phone == null || phone.length() == 0) {
            return;
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CallalinConfig.getContext().startActivity(intent);
        }
    }

    /**
     * The used-car list filtered by price (10,000 yuan) and brand/serial; requestCode > 0 asks for
     * a result.
     */
    public static void openBuyCarList(Activity activity, FilterParam filterParam, int requestCode) {
        if (activity == null) {
            return;
        }
        CarFilter filter = new CarFilter();
        if (filterParam != null) {
            filter.setMinPrice(filterParam.getMinPrice());
            filter.setMaxPrice(filterParam.getMaxPrice());
            filter.setCarBrandId(filterParam.getBrandId());
            filter.setCarSerial(filterParam.getSerialId());
        }
        Intent intent = new Intent(activity, CarListActivity.class);
        intent.putExtra(CarListActivity.EXTRA_CAR_FILTER, filter);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
