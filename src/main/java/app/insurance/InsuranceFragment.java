/*
 * Shows the native insurance table for one car. It resolves the car from the car_no and car_type
 * arguments, uses the most recent query as a fallback, and passes the result, which may be null,
 * to CarInsuranceTableView.
 */
package app.insurance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.views.CarInsuranceTableView;

import app.base.BaseFragment;
import vehicle.VehicleRepository;

/**
 * 实时车险计算
 * 原生方式
 */
public class InsuranceFragment extends BaseFragment {
    private static final String TAG = "CheXianJiSuanFragment";

    private VehicleEntity car;

    @Override
    protected void afterViewCreated(View view, Bundle savedInstanceState) {
        loadCarFromArguments();

        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_insurance;
    }

    /**
     * Same fallback as the host fragment. Either key missing or empty makes it read the stored
     * "plate,type" string. A string with no comma sets only the plate.
     */
    private void loadCarFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String carNo = args.getString("car_no");
            String carType = args.getString("car_type");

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

    private void initView() {
        CarInsuranceTableView tableView = (CarInsuranceTableView) findViewById(R.id.view_car_insurance);
        // car is null when there are no arguments or no vehicle matches, and it is passed on
        // unchanged.
        tableView.setCarInfo(car);
    }
}
