/*
 * Opens the car-insurance page for one car. The car comes from the fragment arguments, with the
 * most recent query as a fallback. If the insurance config item has type "h5", its URL is loaded
 * in the web view. Otherwise InsuranceFragment is placed in the container with the car's plate and
 * type, and the web view is hidden.
 */
package app.insurance;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.UrlItem;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.PreferenceUtils;

import app.base.BaseFragment;
import app.config.CalmetecConfigManager;
import vehicle.VehicleRepository;

public class CarInsuranceCalcFragment extends BaseFragment {
    private static final String TAG = "CheXianJiSuanFragment";

    /**
     * Argument keys for this fragment. InsuranceFragment reads different keys, car_no and
     * car_type, which showInsuranceFragment fills in.
     */
    public static final String ARG_CAR_NO = "carNo";
    public static final String ARG_CAR_TYPE = "carType";

    /**
     * Stays null when there are no arguments or the repository has no matching vehicle.
     */
    private VehicleEntity car;

    @Override
    protected void afterViewCreated(View view, Bundle savedInstanceState) {
        loadCarFromArguments();

        // The car is loaded before this check, but the views are touched only while the fragment
        // is attached and not being removed.
        if (!isAdded() || isDetached() || isRemoving()) {
            return;
        }
        CallalinWebView webView = (CallalinWebView) findViewById(R.id.view_web);
        UrlItem url = CalmetecConfigManager.getInstance().getInsurance();
        // h5车险
        if (url != null && "h5".equals(url.getType())) {
            webView.loadUrlWithCallalinParams(url.getUrl());
        } else {
            // 实时计算车险
            showInsuranceFragment();
            webView.setVisibility(View.GONE);
        }
    }

    private void showInsuranceFragment() {
        // Empty strings for a missing car make InsuranceFragment fall back to the most recent
        // query.
        String carNo = car != null ? car.getCarno() : "";
        String carType = car != null ? car.getCarType() : "";

        Bundle bundle = new Bundle();
        bundle.putString("car_no", carNo);
        bundle.putString("car_type", carType);
        InsuranceFragment insuranceFragment = (InsuranceFragment) InsuranceFragment.instantiate(getContext(), InsuranceFragment.class.getName(), bundle);

        if (insuranceFragment != null && getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.container, insuranceFragment);
            // Allows the commit even after state has been saved. The trade-off is that the swap
            // can be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public String getStatName() {
        return "车险计算";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_che_xian_ji_suan;
    }

    /**
     * If either argument is empty, both are taken from the stored "plate,type" string. Example:
     * "X1,02" gives carNo X1 and carType 02. For "X1", arr[1] throws, and the exception is caught;
     * carNo is already X1 and carType keeps its argument value.
     */
    private void loadCarFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String carNo = args.getString(ARG_CAR_NO);
            String carType = args.getString(ARG_CAR_TYPE);

            if (TextUtils.isEmpty(carNo) || TextUtils.isEmpty(carType)) {
                String carInfo = PreferenceUtils.getRecentQueryCarInfo();
                if (!TextUtils.isEmpty(carInfo)) {
                    try {
                        String arr[] = carInfo.split(",");
                        LogUtils.d(TAG, "carInfo=" + carInfo);
                        carNo = arr[0];
                        carType = arr[1];
                    } catch (Exception e) {
                        LogUtils.d(TAG, "exception=" + e);
                    }
                }
            }

            car = VehicleRepository.getInstance().getVehicle(carNo, carType);

            LogUtils.d(TAG, "carNo=" + carNo + " carType=" + carType);
        }
    }
}
