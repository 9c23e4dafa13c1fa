/*
 * Collects a car's model, city, first registration date and mileage through four collectors shown
 * as table rows. Either evaluation button validates the input, builds evaluatedCarInfo and opens
 * CarEvaluationResultActivity for result, with type 1 for buying and 2 for selling. An OK result
 * with data is copied back to this activity's caller, and then the page finishes. The collectors
 * are always looked up by list index (0 car, 1 city, 2 date, 3 mileage), so initCollectors,
 * fillFromCarInfo, validateInput and buildCarInfo must keep the same order. A background task runs
 * on creation, and a cache clean task runs on destroy.
 */
package cn.callalin.drunkremind.android.ui.evaluation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.config.BackgroundExecutor;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.EventUtils;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.collector.CityCollector;
import cn.callalin.android.optimus.lib.collector.Collector;
import cn.callalin.android.optimus.lib.collector.DateCollector;
import cn.callalin.android.optimus.lib.collector.EditTextCollector;
import cn.callalin.android.optimus.lib.collector.OnValueChangedListener;
import app.common.KeyboardUtils;
import cn.callalin.android.optimus.lib.views.TableCell;
import cn.callalin.android.optimus.lib.views.TableView;
import cn.callalin.android.optimus.lib.views.TitleBar;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.drunkremind.android.model.CarImage;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.CityProvider;
import cn.callalin.drunkremind.android.ui.sellcar.CarSelectCollector;
import cn.callalin.drunkremind.android.ui.sellcar.CollectorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CarEvaluationEnterInfoActivity extends CallalinActivity implements View.OnClickListener,
        OnValueChangedListener, TableView.OnTableCellClickedListener {
    private TitleBar titleBar;
    private AdView adView;
    private TableView collectorTable;
    private CollectorAdapter adapter;

    // 最终填写完整的车辆详表信息
    CarInfo evaluatedCarInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.optimus__car_evaluation_enter_info_activity);

        titleBar = (TitleBar) findViewById(R.id.topbar);
        adView = (AdView) findViewById(R.id.ad);
        collectorTable = (TableView) findViewById(R.id.car_info);

        findViewById(R.id.buycar_evaluation).setOnClickListener(this);
        findViewById(R.id.sellcar_evaluation).setOnClickListener(this);

        loadAd();
        initCollectors();
        runInitDataTask();
    }

    private void initCollectors() {
        // 辅助数据
        int currentYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

        // 创建各种collector
        CarSelectCollector carCollector = new CarSelectCollector(this,
                R.layout.optimus__car_evaluation_collector_popup, "选择车型", getSupportFragmentManager());
        carCollector.setModelRequired(false);
        CityCollector cityCollector = new CityCollector(this,
                R.layout.optimus__car_evaluation_collector_popup, "所在地区", getSupportFragmentManager()).setShowNationwide(false).setShowProvince(false);
        DateCollector dateCollector = new DateCollector(this,
                R.layout.optimus__car_evaluation_collector_popup, "上牌时间", getSupportFragmentManager()).setMinYear(currentYear - 10).setMaxYear(currentYear);
        EditTextCollector mileageCollector = new EditTextCollector(this,
                R.layout.optimus__car_evaluation_collector_edittext, "行驶里程").setMaxLength(5).setUnit("万公里").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        int DEFAULT_TEXT_COLOR = Color.parseColor("#363636");
        carCollector.setTextColor(DEFAULT_TEXT_COLOR);
        cityCollector.setTextColor(DEFAULT_TEXT_COLOR);
        dateCollector.setTextColor(DEFAULT_TEXT_COLOR);
        mileageCollector.setTextColor(DEFAULT_TEXT_COLOR);

        carCollector.setHint("请选择车型");
        dateCollector.setHint("选择上牌时间");
        
        // 默认城市为本地
        cityCollector.setCityName(CityProvider.getInstance().getCityName(this)); // title
        cityCollector.setCityCode(CityProvider.getInstance().getCityCode(this)); // code
      
        // The insertion order fixes the indices that every other method uses to cast the
        // collectors back.
        ArrayList<Collector> collectors = new ArrayList<Collector>();
        collectors.add(carCollector);
        collectors.add(cityCollector);
        collectors.add(dateCollector);
        collectors.add(mileageCollector);
        adapter = new CollectorAdapter(this, collectors);

        collectorTable.setAdapter(adapter);
        collectorTable.setOnTableCellClickedListener(this);

        // Any change in a collector refreshes the table, so the rows show the new value.
        for (Collector collector : collectors) {
            collector.setOnValueChangedListener(this);
        }
    }

    /**
     * 将车辆信息填入界面
     */
    final void fillFromCarInfo(CarInfo carInfo) {
        if (carInfo == null) {
            return;
        }
        // 注意同步修改这里的下标和初始化collectors的下标对应
        CarSelectCollector carCollector = (CarSelectCollector) adapter.getData().get(0);
        CityCollector cityCollector = (CityCollector) adapter.getData().get(1);
        DateCollector dateCollector = (DateCollector) adapter.getData().get(2);
        EditTextCollector mileageCollector = (EditTextCollector) adapter.getData().get(3);

        // 常规设置
        if (carInfo.brand != null) {
            carCollector.setBrandId(carInfo.brand);
        }
        carCollector.setBrandName(carInfo.brandName);
        if (carInfo.series != null) {
            carCollector.setSerialId(carInfo.series);
        }
        carCollector.setSerialName(carInfo.seriesName);
        if (carInfo.model != null) {
            carCollector.setModelId(carInfo.model);
        }
        carCollector.setModelName(carInfo.modelName);
        // 车辆图片
        if (carInfo.image != null && carInfo.image.url != null) {
            carCollector.setImageUrl(carInfo.image.url);
        }

        // The city's name and code are only replaced when the car has a city, so otherwise the
        // default city stays.
        if (carInfo.city != null) {
            cityCollector.setCityName(carInfo.cityName);
            cityCollector.setCityCode(String.valueOf(carInfo.city));
        }

        dateCollector.setDate(carInfo.boardTime);

        if (carInfo.mileage != null) {
            // Kilometres are converted to the form's unit with two decimals, so 123456 becomes
            // "12.35".
            mileageCollector.setText(String.format("%.2f", (float) (carInfo.mileage / 10000f)));
        }

        adapter.notifyDataSetChanged();
        // The given car is kept until a successful validation replaces it through buildCarInfo.
        this.evaluatedCarInfo = carInfo;
    }

    @Override
    protected void onDestroy() {
        // The clean task is queued before the base teardown. The ad view is then destroyed and
        // cleared so it is not used again.
        runCacheCleanTask();
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private void runCacheCleanTask() {
        BackgroundExecutor.execute(new CacheCleanTask(this));
    }

    private void runInitDataTask() {
        BackgroundExecutor.execute(new InitDataTask(this));
    }

    @Override
    public String getStatName() {
        return "估价首页";
    }

    private void loadAd() {
        // The callback receives this activity along with the ad options.
        AdOptions.Builder builder = new AdOptions.Builder(122);
        adView.setForeverLoop(true);
        builder.adDotNormalColor(Color.GRAY);
        builder.adDotSelectedColor(getResources().getColor(R.color.optimus__main_color));
        builder.adDotSizeInDp(5);
        builder.adItemScrollDurationMs(1500);
        AdManager.getInstance().loadAd(adView, builder.build(), new AdLoadCallback(this));
    }

    @Override
    public void onTableCellClicked(ViewGroup viewGroup, View cellView, int row, TableCell cell) {
        // The row number is used directly as the collector index, so table rows and the adapter
        // list share the same order.
        Collector collector = adapter.getData().get(row);

        collector.collect();
        // The keyboard is hidden after the collector opens, for example when moving on from the
        // mileage field.
        KeyboardUtils.hideKeyboard(this, viewGroup);
    }

    @Override
    public void onValueChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // 1. 进行界面数据校验
        if (validateInput()) {
            Intent intent = new Intent(this, CarEvaluationResultActivity.class);
            // Both buttons send the same car and request code. Only the type extra and the logged
            // event differ.
            intent.putExtra("__car_evaluation_car_info", evaluatedCarInfo);

            int vId = v.getId();
            if (vId == R.id.buycar_evaluation) {
                EventUtils.onEvent(this, "optimus", "估价－买车估价");
                intent.putExtra("__car_evaluation_type", 1);
                startActivityForResult(intent, 1);
            } else if (vId == R.id.sellcar_evaluation) {
                EventUtils.onEvent(this, "optimus", "估价－卖车估价");
                intent.putExtra("__car_evaluation_type", 2);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a result without data leaves this page open for another try.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The returned extras are passed on unchanged to CarEvaluateProtocolActivity, which
            // reads the type and the car from them.
            Intent result = new Intent(data);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private boolean validateInput() {
        String unFilledLabel = null;
        
        // 1. 判空，任何一项未填均会提示
        for (Collector collector : adapter.getData()) {
            if (!collector.hasValue()) {
                unFilledLabel = collector.getLabel();
                break;
            }
        }
        if (unFilledLabel != null) {
            ToastUtils.showToast(unFilledLabel + "信息不能为空！");
            return false;
        }

        // 2. 校验里程合法性
        EditTextCollector mileageCollector = (EditTextCollector) adapter.getData().get(3);
        try {
            // The accepted range is 0 to 100 inclusive, in ten thousand kilometres. For example
            // "120" is rejected and "12.5" is accepted.
            float mileageNum = 0;
            String mileage = mileageCollector.getText();
            if (TextUtils.isEmpty(mileage)) {
                mileageNum = 0;
            } else {
                mileageNum = Float.parseFloat(mileage);
            }
            if (mileageNum > 100 || mileageNum < 0) {
                ToastUtils.showToast("请输入合理里程!");
                return false;
            }
        } catch (Exception e) {
            // Input that cannot be parsed fails validation without a message.
            return false;
        }

        // 3. 上述检验完成后，构建carInfo对象
        buildCarInfo();
        return true;
    }

    final void buildCarInfo() {
        CarInfo carInfoToEvaluate = new CarInfo();
        CarSelectCollector carCollector = (CarSelectCollector) adapter.getData().get(0);
        carInfoToEvaluate.brand = carCollector.getBrandId();
        carInfoToEvaluate.brandName = carCollector.getBrandName();
        carInfoToEvaluate.model = carCollector.getModelId();
        carInfoToEvaluate.modelName = carCollector.getModelName();
        carInfoToEvaluate.series = carCollector.getSerialId();
        carInfoToEvaluate.seriesName = carCollector.getSerialName();
        carInfoToEvaluate.year = carCollector.getYear();

        // 车辆图片
        carInfoToEvaluate.image = new CarImage();
        carInfoToEvaluate.image.url = carCollector.getImageUrl();

        // 所在地
        if (((CityCollector) adapter.getData().get(1)).getCityCode() != null) {
            carInfoToEvaluate.city = Integer.parseInt(((CityCollector) adapter.getData().get(1)).getCityCode());
            carInfoToEvaluate.cityName = ((CityCollector) adapter.getData().get(1)).getCityName();
        }

        carInfoToEvaluate.boardTime = ((DateCollector) adapter.getData().get(2)).getDate();

        String mileage = ((EditTextCollector) adapter.getData().get(3)).getText();
        // The cast truncates, so "1.23456" gives 12345.6, which becomes 12345 km.
        if (!TextUtils.isEmpty(mileage)) {      // 里程单位由万公里转换为公里
            carInfoToEvaluate.mileage = (int) (Double.parseDouble(mileage) * 10000);
        } else {
            carInfoToEvaluate.mileage = null;
        }

        // 保存车辆信息对象
        this.evaluatedCarInfo = carInfoToEvaluate;

    }
}
