/*
 * Shows the details of a used car and lets the user share it or pull down at the top of the page.
 * The car id comes from the launch URI's "id" query parameter or from the extras, and the extras
 * are read second, so they can replace it. Starting the loading view calls back with status 1,
 * which runs CarInfoLoader in the background to fetch the details by carInfo.id. On success the
 * loader stores loadedCarInfo, updates the status bar, title and share button, then opens
 * CarInfoFragment. shareCar and the fragment both depend on loadedCarInfo.
 */
package cn.callalin.drunkremind.android.ui.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.api.async.AsyncApiRunner;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.android.optimus.lib.views.PullDownToRefreshView;
import cn.callalin.android.optimus.lib.views.TitleBar;
import cn.callalin.android.share.ShareManager;
import cn.callalin.drunkremind.android.api.CarDetailApi;
import cn.callalin.drunkremind.android.api.callback.LoadingApiCallback;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.CityProvider;
import cn.callalin.drunkremind.android.ui.CallalinExportableActivity;
import cn.callalin.drunkremind.android.utils.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：二手车详情
 */
public class CarDetailsActivity extends CallalinExportableActivity implements LoadingView.OnLoadingStatusChangeListener {

    /**
     * 显示车辆详情
     */
    public static void start(Context context, CarInfo carInfo) {
        // The car is put under the same key that readExtras checks, so it becomes carInfo when the
        // page is created.
        Intent intent = new Intent(context, CarDetailsActivity.class);
        intent.putExtra("EXTRA_PARCELABLE_CAR_INFO", carInfo);
        context.startActivity(intent);
    }
    
    /**
     * Only its id is used, as the argument of the detail request in CarInfoLoader.
     */
    private CarInfo carInfo; //待加载的car对象
    private CarInfo loadedCarInfo; //加载后的car对象详情
    /**
     * Also passed to CarInfoFragment as "_from_sold_car_list".
     */
    private boolean fromSoldCarList; //源自“已售车辆列表”，将不显示右上角的分享按钮

    private TextView statusText;  //顶部车辆状态栏，显示车辆的reason
    private PullDownToRefreshView pullDownView; //下拉背景

    /**
     * Stays null until the load succeeds, which is why dispatchTouchEvent checks it before using
     * it.
     */
    private CarInfoFragment detailFragment;

    private LoadingView loadingView;
    private TitleBar titleBar;

    /**
     * 从extras中读取车辆参数
     */
    private void readExtras(Bundle bundle) {
        if (bundle.containsKey("EXTRA_PARCELABLE_CAR_INFO")) {
            this.carInfo = (CarInfo) bundle.getParcelable("EXTRA_PARCELABLE_CAR_INFO");
        }
        if (bundle.containsKey("EXTRA_FROM_SOLD_CAR_LIST")) {
            this.fromSoldCarList = bundle.getBoolean("EXTRA_FROM_SOLD_CAR_LIST", false);
        }
        // This key is checked last, so a bare id replaces any parcelable car read above with a new
        // CarInfo that holds only the id.
        if (bundle.containsKey("__optimus_car_id")) {
            this.carInfo = new CarInfo();
            this.carInfo.id = bundle.getString("__optimus_car_id");
        }
    }

    /**
     * 查找通过URI传过来的carId参数
     */
    private void readCarIdFromUri(Uri uri) {
        // A missing or empty id leaves carInfo unchanged, so the extras read later can still
        // supply it.
        String carId = uri.getQueryParameter("id");
        if (!StringUtils.isEmpty(carId)) {
            this.carInfo = new CarInfo();
            this.carInfo.id = carId;
        }
    }

    private void openDetailFragment() {
        Bundle fragmentArgs = new Bundle();
        // 设置Fragment的参数
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Each URI query parameter is copied into the arguments as a string. The car and the
            // flag are put afterwards, so they replace any parameters with the same name.
            for (String param : uri.getQueryParameterNames()) {
                fragmentArgs.putString(param, uri.getQueryParameter(param));
            }
        }
        // 确保Fragment传入loadedCarInfo对象
        fragmentArgs.putParcelable("_car_info", loadedCarInfo);
        fragmentArgs.putBoolean("_from_sold_car_list", fromSoldCarList);

        CarInfoFragment detailFragment = new CarInfoFragment();
        detailFragment.setArguments(fragmentArgs);
        this.detailFragment = detailFragment;

        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // which can happen because this runs from an asynchronous callback.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.car_info, detailFragment, null)
                .commitAllowingStateLoss();
    }

    /**
     * ------------------------------------------------------------------
     * life circle
     * ------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimus__car_details_activity);

        // The URI is read before the extras, so an id in the extras wins over one in the URI.
        Uri uri = getIntent().getData();
        if (uri != null) {
            readCarIdFromUri(uri);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readExtras(extras);
        }

        statusText = (TextView) findViewById(R.id.car_status_text);
        titleBar = (TitleBar) findViewById(R.id.topbar);
        // The listener is attached now, but the button stays hidden until applyCarInfo decides
        // whether to show it.
        titleBar.setOnRightClickedListener(new ShareClickListener(this));
        titleBar.setShowRight(false);

        pullDownView = (PullDownToRefreshView) findViewById(R.id.cardetail_pulldown_sloganview);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnLoadingStatusChangeListener(this);
        // Starting the loading view triggers onLoadingStatusChange, which is where the request is
        // actually started.
        loadingView.startLoading();
    }

    /**
     * 车辆分享
     */
    void shareCar() {
        // Reads loadedCarInfo directly, so this depends on a completed load. The price is
        // truncated by intValue, so 12.8 is sent as "12".
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("cityName", loadedCarInfo.cityName);
        eventParams.put("cityCode", CityProvider.getInstance().getCityCode(this));
        eventParams.put("date", loadedCarInfo.boardTime);
        eventParams.put("mileage", loadedCarInfo.mileage + "");
        eventParams.put("price", loadedCarInfo.price.intValue() + "");
        eventParams.put("title", loadedCarInfo.title);
        eventParams.put("id", loadedCarInfo.id);
        eventParams.put("__dialog_items__", String.valueOf(55));

        ShareManager.getInstance().share("ershouche-detail", eventParams, null);
    }

    /**
     * Static nested class that reaches the activity through getActivity() instead of holding an
     * implicit reference to it.
     */
    private static class CarInfoLoader extends LoadingApiCallback {
        public CarInfoLoader(CarDetailsActivity activity, LoadingView loadingView) {
            super(activity, loadingView);
        }

        public CarInfo loadCarInfo() throws Exception {
            return new CarDetailApi().getCarDetail(((CarDetailsActivity) getActivity()).carInfo.id);
        }

        @Override
        public Object request() throws Exception {
            return loadCarInfo();
        }

        @Override
        public void onApiSuccess(Object result) {
            applyCarInfo((CarInfo) result);
        }

        public void applyCarInfo(CarInfo result) {
            // The base callback runs first, ahead of the UI updates below.
            super.onApiSuccess(result);
            CarDetailsActivity activity = (CarDetailsActivity) getActivity();
            activity.loadedCarInfo = result;

            // 设置statusText，车辆正在审核、已出售等
            activity.statusText.setVisibility(
                    TextUtils.isEmpty(result == null ? null : result.reason) ? View.GONE : View.VISIBLE);
            activity.statusText.setText(result == null ? null : result.reason);

            // 设置标题
            if (result != null) {
                String carTitle = result.getDisplayShortName();
                activity.titleBar.setTitle(carTitle);
            }

            // 右上角分享按钮
            if (result != null && !activity.fromSoldCarList &&
                    ((CarDetailsActivity) getActivity()).getResources().getBoolean(R.bool.optimus__car_details_show_share)) {
                activity.titleBar.setShowRight(true);
            } else {
                activity.titleBar.setShowRight(false);
            }

            // No fragment transaction is made once the activity is finishing.
            if (!activity.isFinishing()) {
                activity.openDetailFragment();
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            ErrorReporter.report(exception);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for this request code closes the details page as well.
        if (requestCode == RequestCodes.REQUEST_CODE_RESULT && resultCode == RESULT_OK) {
            finish();
        }
    }

    // 进行下拉滑动处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The resource flag turns the pull-down behaviour on or off without changing this
            // code.
            if (!getResources().getBoolean(R.bool.optimus__car_details_support_pull_down)) {
                return super.dispatchTouchEvent(ev);
            }
            if (detailFragment == null || detailFragment.getScrollView() == null) {
                return super.dispatchTouchEvent(ev);
            }
            // Only when the detail scroll view is at the top does the pull-down view get the event
            // first. If it consumes the event, normal dispatch is skipped.
            if (detailFragment.getScrollView().getScrollY() == 0) {
                return pullDownView.onTouch(ev, true) || super.dispatchTouchEvent(ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above, in which case the event is reported as
        // not handled.
        return false;
    }

    @Override
    public void onLoadingStatusChange(LoadingView view, int status) {
        // Each change to status 1, including the initial startLoading, creates and runs a new
        // loader.
        if (status == 1) {
            LoadingApiCallback loader = new CarInfoLoader(this, loadingView);
            AsyncApiRunner.run(loader);
        }
    }

    @Override
    public String getStatName() {
        return "页面：买车－车源详情";
    }

}
