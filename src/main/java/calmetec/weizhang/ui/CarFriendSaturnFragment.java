/*
 * Shows a paged list of topic items for one vehicle. The car number and type come from the
 * fragment arguments in onCreate, or later from updateCar or a successful activity result. Each
 * path looks the vehicle up in VehicleRepository and stores it in car, and the fetcher reads car
 * on every page request. When the vehicle has a serial id, the fetcher queries topics for that
 * serial; otherwise it queries all topics. Pages use cursor mode, and rows are shown by
 * WeiZhangDataSource.
 */
package calmetec.weizhang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.PageFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.callalin.calmetec.entity.VehicleEntity;
import adapter.ViewModelAdapter;
import base.BaseListFragment;
import topic.TopicManager;
import topic.WeiZhangDataSource;
import vehicle.VehicleRepository;

import java.util.ArrayList;
import java.util.List;

public class CarFriendSaturnFragment extends BaseListFragment<TopicItemViewModel> {
    private static final String TAG = "CarFriendSaturnFragment";

    /**
     * Read by the fetcher on each page, so a change made here affects the next load without
     * rebuilding the fetcher.
     */
    private VehicleEntity car;

    /**
     * Kept so a later activity result can look the same vehicle up again.
     */
    private String carNo;
    private String carType;

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        super.initViews(root, savedInstanceState);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected PageFetcher<TopicItemViewModel> createFetcher() {
        return new PageFetcher<TopicItemViewModel>() {
            @Override
            protected List<TopicItemViewModel> fetchPage(PageModel pageModel) {
                List<TopicItemViewModel> topicItemViewModelList = null;

                // A request error is logged and passed on to the fetcher, so a failed page keeps
                // the rows and the paging as they were.
                try {
                    // A null car or an empty serial id falls back to the unfiltered list, so a car
                    // whose serial is "" gets queryTopics.
                    if (car != null && !TextUtils.isEmpty(car.getSerialId())) {
                        topicItemViewModelList = TopicManager.getInstance().getTopicRepository()
                                .queryTopicsBySerial(pageModel, car.getSerialId());
                    } else {
                        topicItemViewModelList = TopicManager.getInstance().getTopicRepository().queryTopics(pageModel);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "getJinghuaTopicList serialId=" + (car != null ? car.getSerialId() : null)
                            + " " + e);
                    // The error is wrapped because fetchPage declares no checked exceptions.
                    throw new RuntimeException(e);
                }

                // A null result becomes an empty list, so the fetcher never receives null.
                return topicItemViewModelList == null ? new ArrayList<TopicItemViewModel>() : topicItemViewModelList;
            }
        };
    }

    @Override
    protected ViewModelAdapter<TopicItemViewModel> createAdapter() {
        return new WeiZhangDataSource();
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public String getStatName() {
        return "车友社区";
    }

    public void updateCar(String carNo, String carType) {
        this.carNo = carNo;
        this.carType = carType;
        // The vehicle is looked up before onStartLoading so any fetch it starts sees the new
        // serial id.
        this.car = VehicleRepository.getInstance().getVehicle(carNo, carType);
        onStartLoading();
        LogUtils.d(TAG, String.format("updateCar, carNo=%s, carSerialId=%s", carNo, car != null ? car.getSerialId() : ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 101 re-reads the vehicle and reloads; other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            car = VehicleRepository.getInstance().getVehicle(carNo, carType);
            onStartLoading();
            LogUtils.d(TAG, String.format("onActivityResult, carNo=%s, carSerialId=%s", carNo, car != null ? car.getSerialId() : ""));
        }
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            this.carNo = args.getString("car_no");
            this.carType = args.getString("car_type");
        }
        // The lookup runs even without arguments, using null number and type; a null vehicle is
        // then handled by the fetcher's null check.
        this.car = VehicleRepository.getInstance().getVehicle(carNo, carType);
        LogUtils.d(TAG, String.format("initData, carNo=%s, carSerialId=%s", carNo, car != null ? car.getSerialId() : ""));
    }
}
