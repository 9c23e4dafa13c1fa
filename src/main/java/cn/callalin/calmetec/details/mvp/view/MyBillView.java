/*
 * Shows one violation record (time, reason, fine, points, authority and handled status) and sets
 * up three actions: asking a question, reporting an error and opening the handling-office screen.
 * bindData shows the block only when the model's fromType is 1 and it carries a record. The click
 * actions are set up only when a running host Activity is found; without one the texts are filled
 * and nothing is clickable. For an error report, buildReportJson turns the model into nested JSON,
 * which openFaq passes URL-encoded to a page through ActivityRouter.
 */
package cn.callalin.calmetec.details.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.CalmetecConfigManager;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.ActivityUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.ui.framework.mvp.MvpView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.JiaoGuanJuActivity;
import cn.callalin.calmetec.details.mvp.mode.MyBillModel;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleCityEntity;
import cn.callalin.calmetec.utils.CityUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.LoginNavigator;
import cn.callalin.calmetec.utils.RecordJsonBuilder;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import vehicle.VehicleRepository;

import org.json.JSONObject;

import java.util.List;

public class MyBillView extends FrameLayout implements MvpView {

    private TextView saturnAskView;

    private TextView dateView;
    private TextView behaviorView;
    private TextView fineView;
    private TextView scoreView;
    private TextView sourceView;
    private TextView statusDescView;
    private View addressLayout;
    private ImageView statusIcon;

    private View errorView;

    public MyBillView(Context context) {
        super(context);
    }

    public MyBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        saturnAskView = (TextView) findViewById(R.id.my_bill_saturn_ask);
        dateView = (TextView) findViewById(R.id.my_bill_date);
        behaviorView = (TextView) findViewById(R.id.my_bill_behavior);
        fineView = (TextView) findViewById(R.id.my_bill_fine);
        scoreView = (TextView) findViewById(R.id.my_bill_score);
        sourceView = (TextView) findViewById(R.id.my_bill_source);
        statusDescView = (TextView) findViewById(R.id.my_bill_status_desc);
        addressLayout = findViewById(R.id.my_bill_address);

        errorView = findViewById(R.id.my_bill_error);

        statusIcon = (ImageView) findViewById(R.id.my_bill_status);
    }

    public void bindData(final MyBillModel model) {
        // Any other source type, or a missing record, hides the whole view and skips every setter
        // below.
        if (!(model.getFromType() == 1 && model.getInfo() != null)) {
            setVisibility(GONE);
            return;
        }

        final WeizhangRecordModel info = model.getInfo();

        dateView.setText(info.getTime());
        behaviorView.setText(info.getReason());
        // A negative amount means unknown and shows the unknown label; for example 200 shows as
        // "200元" and -1 shows the label. Points follow the same rule.
        fineView.setText(info.getFine() < 0 ? "未知" : info.getFine() + "元");
        scoreView.setText(info.getScore() < 0 ? "未知" : info.getScore() + "分");
        sourceView.setText(info.getAuthority());
        updateStatus(info);
        // Without a running host Activity the texts stay filled, but none of the click actions
        // below are set up.
        final Activity activity = ActivityUtils.findActivity(this);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setupSaturnAsk(info, activity);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFaq(model);
                CalmetecUtils.ViolationDetail.clickReportError();
            }
        });
        addressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openJiaoGuanJu(model, activity);
                CalmetecUtils.ViolationDetail.clickHandleAddress();
            }
        });
    }

    private void setupSaturnAsk(final WeizhangRecordModel record, final Activity activity) {
        // The ask button depends on a config flag. Login is checked at click time rather than bind
        // time, so a user who signs in later gets the question page without a rebind.
        if (CalmetecConfigManager.getInstance().isWzQa()) {
            saturnAskView.setVisibility(VISIBLE);
            saturnAskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        LoginNavigator.Companion.loginBySms(activity, "违章详情我要提问");
                    } else {
                        ActivityRouter.navigate(RecordJsonBuilder.buildAskUrl(record));
                    }
                }
            });
        } else {
            saturnAskView.setVisibility(GONE);
        }
    }

    private void openJiaoGuanJu(MyBillModel viewModel, Activity activity) {
        Bundle bundle = new Bundle();
        // Without a vehicle city the bundle is sent empty, so the office screen gets no city_code.
        if (viewModel.getCity() != null) {
            bundle.putString("city_code", viewModel.getCity().getCityCode());
        }
        Intent intent = new Intent(activity, JiaoGuanJuActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    private void openFaq(MyBillModel model) {
        // The current city code goes into the report, not the record's own city.
        String url = buildReportJson(model, CityUtils.getCityCode());
        // The JSON is URL-encoded so that its quotes and braces survive as a single query value.
        ActivityRouter.navigate("http://wz.nav.callalin.cn/faq/view?info=" + Uri.encode(url));
    }

    /**
     * Builds {carInfo, userInfo, weizhangInfo}. Each part is filled in its own try block, so a
     * failure in one part leaves that object partly filled while the others are still built. For
     * example, a null record stops weizhangInfo at its first put.
     */
    public String buildReportJson(MyBillModel model, String cityCode) {
        VehicleCityEntity vehicle = model.getCity();
        JSONObject carInfo = new JSONObject();
        // With no vehicle city, carInfo stays an empty object.
        if (vehicle != null) {
            try {
                List<CityInputEntity> car = VehicleRepository.getInstance().getCityInputs(
                        vehicle.getCarno(),
                        vehicle.getCarType(),
                        vehicle.getCityCode());
                JSONObject carNode = new JSONObject();
                // Each stored input for this car and city becomes one name/value pair; a repeated
                // name keeps the last value.
                for (CityInputEntity cityInputEntity : car) {
                    carNode.put(cityInputEntity.getInputName(), cityInputEntity.getInputValue());
                }
                carInfo.put("carNumber", vehicle.getCarno());
                carInfo.put("cityCode", vehicle.getCityCode());
                carInfo.put("cityName", vehicle.getCityName());
                // The inputs go in as a JSON string, not as a nested object, so a reader must
                // parse them a second time.
                carInfo.put("carInfo", carNode.toString());
            } catch (Exception e) {
                LogUtils.d("默认替换", e);
            }
        }
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("cityName", cityCode);
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
        }
        JSONObject weizhangInfo = new JSONObject();
        try {
            weizhangInfo.put("time", model.getInfo().getTime());
            weizhangInfo.put("address", model.getInfo().getAddress());
            weizhangInfo.put("score", model.getInfo().getScore());
            weizhangInfo.put("fine", model.getInfo().getFine());
            weizhangInfo.put("result", model.getInfo().getResult());
            weizhangInfo.put("reason", model.getInfo().getReason());
        } catch (Exception e) {
            LogUtils.d("calmetec", "" + e.getMessage());
        }
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("carInfo", carInfo);
            requestInfo.put("userInfo", userInfo);
            requestInfo.put("weizhangInfo", weizhangInfo);
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
        }
        return requestInfo.toString();
    }

    private void updateStatus(WeizhangRecordModel info) {
        // Status 0 shows as untreated; any other value, negatives included, shows as treated.
        setStatusDisplay(info.getStatus() == 0 ? false : true);
    }

    private void setStatusDisplay(boolean treated) {
        statusIcon.setImageResource(treated ?
                R.drawable.calmetec__address_info_treated : R.drawable.calmetec__address_info_untreated);
        statusDescView.setText(treated ? "已处理" : "未处理");
        statusDescView.setTextColor(Color.parseColor(treated ? "#7ED321" : "#FF801A"));
    }
}
