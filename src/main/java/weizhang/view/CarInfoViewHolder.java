/*
 * Fills a vehicle card with the car's logo, name and subtitle and decides where taps on it lead.
 * bindCarInfo reads a stored vehicle from VehicleRepository and only sets text and logo.
 * setCarInfo takes a loaded model, wires the click listeners and then requests the sale-car text
 * config for that serial id, whose callback may replace the subtitle and the card's click target.
 * setCarInfo and that callback share currentSerialId and hasSaleConfig. These keep a late response
 * from touching a different car, and keep a loaded subtitle from being reset when the same car is
 * set again.
 */
package weizhang.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.ViewUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.SaleCarTextConfig;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.CarLogoLoader;
import cn.callalin.calmetec.utils.CarSelectUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.SelectCarUtils;
import cn.callalin.calmetec.weizhang.mvp.model.WeiZhangCarInfoModel;

import app.config.CalmetecConfigManager;
import calmetec.weizhang.ui.WeiZhangInfoFragment;
import vehicle.VehicleRepository;

/**
 * 车型信息UI控制类
 */
public class CarInfoViewHolder {

    private static final String TAG = "CarInfoViewHolder";

    private static final String DEFAULT_TITLE = "选择车型";
    private static final String DEFAULT_SUBTITLE = "300万车友在等你，快来加入吧";

    /**
     * SaleShareClickListener appends serialId, licenseCity and userPhone to this URL as query
     * parameters; userPhone is URL-encoded.
     */
    private static final String SHARE_URL = "http://share.m.app.example/activity.app.example/ershouche-exchange?shareProduct=ershouche&shareKey=ershouche-exchange&entrancePage1=810000080";

    private View rootView;  // UI所在的根view
    private ImageView logoView;     // logo图片
    private TextView nameView;      // 车型名字
    private TextView descView;      // 车型介绍

    private View evaluateLayout;    // 评估车值布局区域
    private View insuranceLayout;
    private View annualInspectionLayout;

    private View saleButton;        // 卖车按钮

    /**
     * Set once the sale config loads and cleared when another car is set. While set, setCarInfo
     * leaves the config subtitle in descView instead of writing a default.
     */
    private boolean hasSaleConfig = false;

    /**
     * Compared in the config callback, so only the response for the most recently set car is
     * shown.
     */
    private String currentSerialId;   // 当前车型的serialId

    /**
     * Opens car selection from the card; the mode passed to launchCarSelect is 1 when the config
     * manager's car-info type is 0 and 2 for any other value.
     */
    private static final class SaleEntryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (CalmetecConfigManager.getInstance().getCarInfoType() == 0) {
                CarSelectUtils.launchCarSelect(ViewUtils.getActivity(v), 1);
            } else {
                CarSelectUtils.launchCarSelect(ViewUtils.getActivity(v), 2);
            }
        }
    }

    /**
     * Captures its values at construction, so a click uses the serial id, city and phone from the
     * setCarInfo call that created it, not from later calls.
     */
    private static final class SaleShareClickListener implements View.OnClickListener {

        private String serialId;
        private String cityCode;
        private String phoneNumber;

        SaleShareClickListener(String serialId, String cityCode, String phoneNumber) {
            this.serialId = serialId;
            this.cityCode = cityCode;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View v) {
            ActivityRouter.navigate(SHARE_URL + "&serialId=" + serialId + "&licenseCity=" + cityCode + "&userPhone=" + Uri.encode(phoneNumber));
            CalmetecUtils.ViolationList.clickVehicleCardChangeCar();
        }
    }

    public CarInfoViewHolder(View view, WeiZhangInfoFragment fragment) {

        this.rootView = view;
        initViews(view);
    }

    /**
     * 初始化车辆数据
     */
    public void bindCarInfo(String carNo, String carType) {
        // A null vehicle leaves every view as it was; this path sets no click listeners and
        // requests no sale config, unlike setCarInfo.
        VehicleRepository vehicleRepository = VehicleRepository.getInstance();
        VehicleEntity mVehicleEntity = vehicleRepository.getVehicle(carNo, carType);
        if (mVehicleEntity != null) {
            // A car without a name or serial id shows the default title and subtitle and leaves
            // the logo unchanged.
            if (TextUtils.isEmpty(mVehicleEntity.getCarName()) || TextUtils.isEmpty(mVehicleEntity.getSerialId())) {
                nameView.setText(DEFAULT_TITLE);
                descView.setText(DEFAULT_SUBTITLE);
            } else {
                // ensureInit is called before the logo load, in the same order as in setCarInfo.
                SelectCarUtils.ensureInit();
                CarLogoLoader.load(mVehicleEntity.getCarLogo(), logoView, R.drawable.calmetec__address_info_fine_car);
                if (StringUtils.isNotEmpty(mVehicleEntity.getCarName())) {
                    nameView.setText(mVehicleEntity.getCarName());
                }
                // Always writes the default description; hasSaleConfig is not consulted here, so a
                // subtitle from a loaded config is overwritten.
                descView.setText(CalmetecUtils.getString(R.string.calmetec__sale_car_default_desc));
            }
        }
    }


    /**
     * 赋予车辆数据
     */
    public void setCarInfo(WeiZhangCarInfoModel data, String cityCode) {
        // Missing data or car only replaces the name with a failure message; subtitle, logo and
        // earlier listeners stay as they were.
        if (data == null || data.getCar() == null) {
            LogUtils.w(TAG, "setCarInfo, data is null");
            nameView.setText("网络加载失败,请再试试吧!");
        } else {
            final VehicleEntity model = data.getCar();
            // A new serial id clears hasSaleConfig so the new car starts with a default subtitle.
            // For example, after config for "A" has loaded, setting car "B" turns the flag false
            // and writes the default text, while setting "A" again keeps the config subtitle.
            if (!TextUtils.equals(model.getSerialId(), currentSerialId)) {
                hasSaleConfig = false;
            }
            // Updated before loadSaleCarConfig runs, so its callback compares against this car.
            currentSerialId = model.getSerialId();
            // Incomplete car: the whole card opens car selection and no config is requested;
            // logoView's listener is not touched on this path.
            if (TextUtils.isEmpty(model.getCarName()) || TextUtils.isEmpty((model.getSerialId()))) {
                nameView.setText(DEFAULT_TITLE);
                if (!hasSaleConfig) {
                    descView.setText(DEFAULT_SUBTITLE);
                }
                rootView.setOnClickListener(new SaleEntryClickListener());
            } else {
                // Complete car: the logo opens car selection and the card opens the share URL,
                // which the config callback may later replace with the config's button link.
                logoView.setOnClickListener(new SaleEntryClickListener());
                rootView.setOnClickListener(new SaleShareClickListener(model.getSerialId(), cityCode, model.getPhoneNumber()));
                SelectCarUtils.ensureInit();
                CarLogoLoader.load(model.getCarLogo(), logoView, R.drawable.calmetec__address_info_fine_car);
                nameView.setText(model.getCarName());
                // Skipped when a config for this same serial id already set the subtitle, so a
                // repeat call keeps the config text.
                if (!hasSaleConfig) {
                    descView.setText(CalmetecUtils.getString(R.string.calmetec__sale_car_default_desc));  //默认值
                }
                // 加载车型文案信息
                loadSaleCarConfig(model.getSerialId());
            }
            // The sale button gets the share listener for complete and incomplete cars alike,
            // built from this call's serial id, city and phone.
            saleButton.setOnClickListener(new SaleShareClickListener(model.getSerialId(), cityCode, model.getPhoneNumber()));
        }
    }

    /**
     * Called once from the constructor; the bind methods use these looked-up views on every call.
     */
    private void initViews(View view) {
        logoView = (ImageView) view.findViewById(R.id.weizhang_list_car_info_icon);
        nameView = (TextView) view.findViewById(R.id.weizhang_list_car_info_name);
        descView = (TextView) view.findViewById(R.id.weizhang_list_car_info_description);
        evaluateLayout = view.findViewById(R.id.wz__ll_car_evaluate);
        insuranceLayout = view.findViewById(R.id.wz__ll_car_insurance);
        annualInspectionLayout = view.findViewById(R.id.wz__ll_car_annual_inspection);

        saleButton = view.findViewById(R.id.weizhang_list_car_sale_button);

        // The evaluate, insurance and annual-inspection areas each only show the same fixed toast
        // text.
        evaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("产品赶紧给图啊");
            }
        });

        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("产品赶紧给图啊");
            }
        });

        annualInspectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("产品赶紧给图啊");
            }
        });
    }

    /**
     * 更新车型配置信息
     */
    private void loadSaleCarConfig(final String serialId) {

        // Results come back through LoadCallback, which may run after setCarInfo has switched to
        // another car; the serial id check below covers that case.
        CalmetecConfigManager.getInstance().loadSaleCarConfig(serialId,
                new CalmetecConfigManager.LoadCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Drops a response for a car that is no longer current, for example config
                        // for "A" arriving after "B" was set.
                        if (!TextUtils.equals(serialId, currentSerialId)) {
                            return;
                        }
                        //描述
                        showConfig((SaleCarTextConfig) data);
                    }

                    // Sets hasSaleConfig first so later setCarInfo calls for the same car keep
                    // this subtitle.
                    public void showConfig(final SaleCarTextConfig config) {
                        hasSaleConfig = true;
                        LogUtils.d(TAG, config.toString());
                        //描述
                        descView.setText(config.getSubTitle());

                        //链接
                        if (!TextUtils.isEmpty(config.getButtonLink())) {
                            // Only a non-empty button link replaces the card's click target;
                            // otherwise the share listener from setCarInfo stays.
                            rootView.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String buttonLink = config.getButtonLink();
                                            LogUtils.d(TAG, "updateSaleCarConfig onClick: " + buttonLink);
                                            ActivityRouter.navigate(buttonLink);
                                            CalmetecUtils.ViolationList.clickVehicleCardChangeCar();
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failure only logs, so the default subtitle and share listener set by
                        // setCarInfo remain.
                        LogUtils.d(TAG, "onFailure:" + e);
                    }
                }
        );
    }
}
