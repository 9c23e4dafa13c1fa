package app.calmetec.promo;

import android.app.Activity;
import android.text.TextUtils;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.weizhang.view.CarInsuranceTipsDialog;
import cn.callalin.sdk.weizhang.utils.WeizhangAdvertUtils;

public class AdvertDialogManager {

    private static final String TAG = "AdvertDialogManager";
    private static final String INSURANCE_TYPE = "insurance";

    private static boolean carInsuranceDialogShown = false;

    private AdvertDialogManager() {
    }

    public static boolean isInsuranceDialogShown() {
        return carInsuranceDialogShown;
    }

    public static void scheduleAdvertDialog(final Activity activity, final String adType, final String insuranceCode) {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdvertDialog(activity, adType, insuranceCode);
            }
        }, 1200L);
    }

    private static void showAdvertDialog(Activity activity, String adType, String insuranceCode) {
        if (TextUtils.equals(INSURANCE_TYPE, WeizhangAdvertUtils.getAdvertType(adType)) && CalmetecUtils.canShow(activity)) {
            CarInsuranceTipsDialog dialog = new CarInsuranceTipsDialog(activity, adType, insuranceCode);
            dialog.setDismissListener(new CarInsuranceTipsDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    carInsuranceDialogShown = false;
                }
            });
            dialog.show();
            carInsuranceDialogShown = true;
        } else {
            LogUtils.d(TAG, "showAdvertDialog don't show: " + adType);
        }
        WeizhangAdvertUtils.markHandled(adType);
    }
}
