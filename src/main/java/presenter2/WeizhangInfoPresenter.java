package presenter2;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.SelectCarHelper;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.CarInfoFiller;
import cn.callalin.calmetec.utils.LocalBroadcastUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.weizhang.model.StepQueryModel;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.mvp.model.WeiZhangCarInfoModel;
import cn.callalin.calmetec.weizhang.request.FragmentListenerRef;
import cn.callalin.calmetec.weizhang.request.FragmentRef;
import cn.callalin.calmetec.weizhang.request.RequestException;
import cn.callalin.sdk.weizhang.data.WZResultValue;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.config.VehicleCircleManager;
import app.carinfo.CarInfoLoader;
import app.calmetec.monitor.CalmetecMonitorManager;
import weizhang.nav.CityAreaMapper;
import weizhang.nav.StatDispatcher;
import series.SeriesClient;
import task.ApiTask;
import task.TaskRunner;
import topic.TopicManager;
import calmetec.weizhang.ui.WeiZhangInfoFragment;
import vehicle.VehicleRepository;
import weizhang.violation.ViolationManager;

public class WeizhangInfoPresenter {
    private static final String TAG = "WeizhangInfoPresenter";

    private WeiZhangInfoFragment view;
    private VehicleEntity vehicle;
    private String carNo;
    private String carType;
    private WeiZhangQueryModel queryModel;
    private CarInfoLoader queryRepository;
    private String cityCode;

    public WeizhangInfoPresenter(@NonNull WeiZhangInfoFragment view, String carNo, String carType) {
        this.view = view;
        this.carNo = carNo;
        this.carType = carType;
        this.queryRepository = CarInfoLoader.getInstance();
    }

    public void setCarParams(String carNo, String carType) {
        this.carNo = carNo;
        this.carType = carType;
    }

    public void loadData() {
        loadAdvert();
        queryCarInfo(this.carNo, this.carType);
        queryWeizhangFromNet(this.carNo, this.carType);
    }

    @Nullable
    public List<TopicItemViewModel> queryTopicList(PageModel pageModel) {
        String serialId = vehicle != null ? vehicle.getSerialId() : null;
        try {
            return TextUtils.isEmpty(serialId) ?
                    TopicManager.getInstance().getTopicRepository().queryTopics(pageModel) :
                    TopicManager.getInstance().getTopicRepository().queryTopicsBySerial(pageModel, serialId);
        } catch (Exception e) {
            LogUtils.d(TAG, "getCarCloseAskTopicList serialId=" + serialId + e);
        }
        return null;
    }

    public void onCarSelected(Intent data) {
        AscSelectCarResult result = SelectCarHelper.parseResult(data);
        if (result == null || vehicle == null) {
            return;
        }

        CarInfoFiller.fill(vehicle, result);
        VehicleRepository.getInstance().saveVehicle(vehicle);
        VehicleCircleManager.getInstance().addVehicle(vehicle);
        LocalBroadcastUtils.Companion.sendBroadcast(view.getContext(), "cn.callalin.calmetec.ACTION_UPDATE_CAR");

        queryCarInfo(this.carNo, this.carType);
        view.startLoadingIfNotFirst();
    }

    public void queryWeizhangFromNet(final String carNo, final String carType) {
        String message = "getWeizhangQueryFromNet executed: carNo=%s carType=%s";
        LogUtils.d(TAG, String.format(Locale.getDefault(), message, carNo, carType));

        CalmetecMonitorManager.getInstance().beginQuery(carNo);
        CalmetecMonitorManager.getInstance().recordEvent("getWeizhangQueryFromNet", "carNo=" + carNo + " carType=" + carType);
        final String queryUuid = UUID.randomUUID().toString();
        StepQueryModel stepQueryModel = queryRepository.createStepModel(carNo, carType);
        FragmentRef ref =
                new FragmentRef(view) {
                    @Override
                    public void deliver(Object result) {
                        handleResult((WeiZhangQueryModel) result);
                    }

                    public void handleResult(WeiZhangQueryModel result) {
                        if (result != null) {
                            queryModel = result;
                            PreferenceUtils.saveTimeStamp(queryModel.getCarNo(), queryModel.getCarType());
                        }
                        if (queryModel != null) {
                            queryModel.setQueryUuid(queryUuid);
                        }
                        view.handleQueryModel(queryModel);
                        CalmetecMonitorManager.getInstance().endQuery(carNo);
                    }
                };

        queryRepository.queryRemote(stepQueryModel, ref);
    }

    public void queryWeizhangFromCache(String carNo, String carType) {
        String message = "getWeizhangQueryFromCache executed: carNo=%s carType=%s";
        LogUtils.d(TAG, String.format(Locale.getDefault(), message, carNo, carType));
        if (carNo != null && carType != null) {
            queryWeizhangFromLocal(carNo, carType);
        }
    }

    public void clearCache(String carNo, String carType) {
        queryRepository.clearCache(carNo, carType);
    }

    private void queryCarInfo(String carNo, String carType) {
        LogUtils.d(TAG, String.format(Locale.getDefault(), "getCarInfo executed: carNo=%s carType=%s", carNo, carType));
        queryRepository.queryCarInfo(carNo, carType, new FragmentListenerRef(view) {
            @Override
            public void onSuccess(@NonNull Object carInfo) {
                handleCarInfo((WeiZhangCarInfoModel) carInfo);
            }

            public void handleCarInfo(@NonNull WeiZhangCarInfoModel carInfo) {
                WeiZhangInfoFragment fragment = (WeiZhangInfoFragment) getFragment();
                updateCity(carInfo.getCar());
                fragment.showCarInfo(carInfo, cityCode);
                // 保存圈子信息
                VehicleCircleManager.getInstance().putCircleModel(carInfo.getCar(), carInfo.getCircleModel());
            }

            @Override
            public void onError(RequestException e) {
                LogUtils.w(TAG, "getCarInfo, onRequestFail: " + e);
            }
        });
    }

    private void loadAdvert() {
        LogUtils.d(TAG, "getAdvert executed");
        AdOptions options = new AdOptions.Builder(259).build();
        AdLoadCallback2 callback = new AdLoadCallback2() {
            @Override
            public void onReceiveError(Throwable throwable) {
            }

            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                view.getAdView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onLeaveApp() {
            }

            @Override
            public void onAdDismiss() {
            }
        };
        AdManager.getInstance().loadAd(view.getAdView(), options, callback);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void query122(String cookie) {
        // The cookie is a login credential, so only whether it is present is logged
        String loggedCookie = TextUtils.isEmpty(cookie) ? "" : "***";
        LogUtils.d(TAG, "query122 cooklie=" + loggedCookie);
        CalmetecMonitorManager.getInstance().recordEvent("query122", "begin cookie=" + loggedCookie);
        if (!TextUtils.isEmpty(cookie)) {
            StatDispatcher.trackOpen(2);
            String queryCarNo = vehicle != null ? vehicle.getCarno() : carNo;
            String queryCarType = vehicle != null ? vehicle.getCarType() : carType;
            TaskRunner.execute(new Query122Task(this, queryCarNo, queryCarType, cityCode, cookie));
        }
    }

    private void queryWeizhangFromLocal(final String carNo, final String carType) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final WeiZhangQueryModel result = queryRepository.loadCachedModel(carNo, carType, 0);
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onQuerySuccess(result);
                    }
                });
            }
        });
    }

    private void updateCity(VehicleEntity vehicle) {
        this.vehicle = vehicle;
        if (!TextUtils.isEmpty(vehicle.getCarno())) {
            String prefixCityCode = vehicle.getCarno().substring(0, 2);
            cityCode = CityAreaMapper.toCityCode(VehicleRepository.getInstance().getCityNameByPrefix(prefixCityCode));
        }
    }

    private static final class Query122Task extends ApiTask {
        private String carNo;
        private String carType;
        private String cityCode;
        private String cookie;

        Query122Task(WeizhangInfoPresenter fragment, String carNo, String carType, String cityCode, String cookie) {
            super(fragment);
            this.cityCode = cityCode;
            this.carNo = carNo;
            this.carType = carType;
            this.cookie = cookie;
        }

        public WeiZhangQueryModel requestQuery122() throws Exception {
            WZResultValue result = new WZResultValue();
            result.setCarNumber(carNo);
            result.setCarType(carType);
            result.setLastUpdateTime(new Date());
            SeriesClient client = new SeriesClient();
            String json = client.fetchJson(carNo, carType, cityCode, cookie);
            CalmetecMonitorManager.getInstance().recordEvent("query122", "request json=" + json);

            WZResultValue.initFromJSON(result, json);
            return ViolationManager.parseResult(result, carNo, carType, cityCode);
        }

        public void deliverResult(WeiZhangQueryModel result) {
            WeizhangInfoPresenter presenter = (WeizhangInfoPresenter) get();
            presenter.view.handleQueryModel(result);
        }

        @Override
        public Object request() throws Exception {
            return requestQuery122();
        }

        @Override
        public void onApiSuccess(Object result) {
            deliverResult((WeiZhangQueryModel) result);
        }

        @Override
        public void onApiFailure(Exception exception) {
            WeiZhangQueryModel result = new WeiZhangQueryModel();
            result.setSuccess(false);
            result.setFinalStep(true);
            result.setDialogType(0);
            result.setUiType(-10);
            String e = exception.getMessage();
            result.setToastText(e == null ? "查询失败" : e);
            result.setToastColor("#FF8C30");
            WeizhangInfoPresenter presenter = (WeizhangInfoPresenter) get();
            presenter.view.handleQueryModel(result);
            CalmetecMonitorManager.getInstance().recordEvent("query122", "onApiFailure exception=" + LogUtils.getStackTraceString(exception));
        }
    }
}
