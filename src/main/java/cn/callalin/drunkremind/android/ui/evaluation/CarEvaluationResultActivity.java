/*
 * Shows a car valuation for either the buy flow (type 1) or the sell flow (type 2). onCreate reads
 * the type, the car and the action flag from the intent extras, binds the car details, then starts
 * the loading view. The loading view's status-1 callback sends an EvaluationRequest, and on
 * success the request marks loading done and calls showPrices. showPrices fills three price labels
 * and places them along a base line in proportion to their values, retrying every 200 ms while
 * widths are still zero. The action button returns the type and car to the caller as the activity
 * result.
 */
package cn.callalin.drunkremind.android.ui.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.api.async.ApiRequestExecutor;
import cn.callalin.android.core.api.async.ContextApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.EventUtils;
import cn.callalin.android.core.utils.ImageUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.fragment.AlertDialogFragment;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.android.optimus.lib.views.TitleBar;
import cn.callalin.drunkremind.android.api.CarEvaluationApi;
import cn.callalin.drunkremind.android.model.CarEvaluationResult;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.utils.DateFormatter;
import cn.callalin.drunkremind.android.utils.ErrorReporter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CarEvaluationResultActivity extends CallalinActivity implements View.OnClickListener, LoadingView.OnLoadingStatusChangeListener {

    private TitleBar titleBar;

    /**
     * 1 selects the buy texts and price, 2 the sell ones; any other value makes onCreate finish
     * without setting a layout.
     */
    private int type;
    /**
     * Counts the layout retries of showPrices; only scheduleRetry increments it and nothing resets
     * it, so the limit holds for the whole life of the activity.
     */
    private int retryTimes;
    private CarInfo carInfo;
    private LoadingView loadingView;
    /**
     * Read from the extras with a default of true; it decides whether the action button is
     * visible.
     */
    private boolean showAction;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras at all, type stays 0 and carInfo stays null, so the check below takes the
        // finish path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("__car_evaluation_type", 0);
            carInfo = bundle.getParcelable("__car_evaluation_car_info");
            showAction = bundle.getBoolean("__car_show_action", true);
        }
        // Returning here skips setContentView, so none of the views exist and no request is ever
        // sent.
        if ((type != 1 && type != 2) || carInfo == null) {
            new Handler().postDelayed(new DelayedFinishTask(this), 1000); // 参数异常，延迟1s后关闭
            return;
        }

        setContentView(R.layout.optimus__car_evaluation_result_activity);

        titleBar = (TitleBar) findViewById(R.id.topbar);

        findViewById(R.id.action).setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnLoadingStatusChangeListener(this);
        loadingView.setEmptyInfo("糟了，未找到估价结果!");

        // bindCarInfoViews sets the title through titleBar, so it must run after titleBar is
        // looked up.
        bindCarInfoViews();

        // Loading starts only after the car views are bound; the request itself is sent from
        // onLoadingStatusChanged.
        loadingView.startLoading();
    }

    @Override
    public void onLoadingStatusChanged(LoadingView loader, int status) {
        // Only status 1 sends a request; every other status is ignored, and each new status 1
        // sends another EvaluationRequest.
        switch (status) {
            case 1:    // 加载
                ApiRequestExecutor.execute(new EvaluationRequest(this, carInfo));
                break;
        }
    }

    private void bindCarInfoViews() {
        TextView carModelTextView = (TextView) findViewById(R.id.car_serial);
        carModelTextView.setText(carInfo.getDisplayShortName());

        TextView carDetailModelTextView = (TextView) findViewById(R.id.car_model);
        carDetailModelTextView.setText(carInfo.modelName);

        TextView boardTimeView = (TextView) findViewById(R.id.board_time);
        boardTimeView.setText("上牌时间：" + DateFormatter.format(carInfo.boardTime));

        TextView mileageView = (TextView) findViewById(R.id.mileage);
        // The raw mileage is divided by 10000 for display in 万公里 with two decimals, e.g. 35000
        // becomes 3.50万公里.
        mileageView.setText(String.format("行驶里程：%.2f万公里", carInfo.mileage / 10000f));

        TextView locationView = (TextView) findViewById(R.id.location);
        locationView.setText("所在地区：" + carInfo.cityName);

        TextView b2cDescriptionTextView = (TextView) findViewById(R.id.b2c_description);
        // Must match the price picked in showPrices: type 1 shows solbeNix, anything else shows
        // dealerBuyPrice.
        b2cDescriptionTextView.setText(type == 1 ? "车商销售价" : "车商收购价");

        TextView actionTextView = (TextView) findViewById(R.id.action);
        actionTextView.setText(type == 1 ? "底价购车" : "高价卖车");
        findViewById(R.id.action).setVisibility(showAction ? View.VISIBLE : View.GONE);
        titleBar.setTitle(type == 1 ? "买车估价" : "卖车估价");

        // The image is loaded only for a non-empty URL; the static car icon is shown while
        // loading, on failure and for an empty URI.
        if (carInfo.image != null && !StringUtils.isEmpty(carInfo.image.url)) {
            ImageView carIconImageView = (ImageView) findViewById(R.id.car_icon);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(ImageUtils.getDefaultDisplayOptions())
                    .showImageForEmptyUri(R.drawable.optimus__icon_static_car)
                    .showImageOnLoading(R.drawable.optimus__icon_static_car)
                    .showImageOnFail(R.drawable.optimus__icon_static_car)
                    .resetViewBeforeLoading(false)
                    .build();
            ImageUtils.getImageLoader().displayImage(carInfo.image.url, carIconImageView, options);
        }
    }

    /**
     * 批量的展示估价的各种结果
     */
    final void showPrices(CarEvaluationResult evaluationResult) {
        TextView c2cPriceTextView = (TextView) findViewById(R.id.c2c_price);
        TextView b2cPriceTextView = (TextView) findViewById(R.id.b2c_price);
        TextView newCarPriceTextView = (TextView) findViewById(R.id.newcar_price);
        TextView evaluatedPriceTextView = (TextView) findViewById(R.id.evaluated_price);

        // Every raw price is divided by 10000 for display; the large evaluated figure repeats the
        // c2c value without the 万 suffix.
        Float c2c = evaluationResult.evalPrice;
        Float b2c = type == 1 ? evaluationResult.solbeNix : evaluationResult.dealerBuyPrice;
        Float newCar = evaluationResult.price;

        evaluatedPriceTextView.setText(String.format("%.2f", c2c / 10000f));
        c2cPriceTextView.setText(String.format("%.2f万", c2c / 10000f));
        b2cPriceTextView.setText(String.format("%.2f万", b2c / 10000f));
        newCarPriceTextView.setText(String.format("%.2f万", newCar / 10000f));

        // Prices and labels are matched by index: 0 is c2c, 1 is b2c and 2 is the new-car price.
        Float[] priceField = {c2c, b2c, newCar};
        View[] priceViewField = {c2cPriceTextView, b2cPriceTextView, newCarPriceTextView};
        float min = Float.MAX_VALUE;
        // Float.MIN_VALUE is the smallest positive float, not the most negative one, so a price of
        // zero or less never becomes the max; if no price exceeds it, maxIndex stays -1.
        float max = Float.MIN_VALUE;
        // Boxed Integer indexes make others.remove below call remove(Object), which removes by
        // value rather than by position.
        Integer minIndex = -1;
        Integer maxIndex = -1;
        List<Integer> others = new ArrayList<Integer>();

        for (int i = 0; i < priceField.length; i++) {
            others.add(i);
            Float current = priceField[i];
            if (current > max) {
                max = current;
                maxIndex = i;
            }
            if (current < min) {
                min = current;
                minIndex = i;
            }
        }

        // The fallback puts the minimum on the b2c label and the maximum on the new-car label.
        if (maxIndex == -1) {   // 没有找到最高价时使用默认位置
            minIndex = 1;
            maxIndex = 2;
        }

        // Removing the min and max indexes by value leaves the middle one; e.g. min 1 and max 2
        // leave [0].
        others.remove(minIndex);
        others.remove(maxIndex);
        Integer otherIndex = others.get(0);

        View baseLine = findViewById(R.id.base_line);
        View priceMin = priceViewField[minIndex];
        View priceMax = priceViewField[maxIndex];
        View priceOthers = priceViewField[otherIndex];

        // Views report zero width until they have been laid out, so placement is retried later
        // instead of computing margins from zero sizes.
        int baseWidth = baseLine.getWidth();
        if (baseWidth == 0 || priceMin.getWidth() == 0 || priceMax.getWidth() == 0) {
            scheduleRetry(evaluationResult);
            return;
        }

        // The cheapest label sits flush left and the dearest flush right, so together they span
        // the base line.
        setViewLeftMargin(priceMin, 0);
        setViewLeftMargin(priceMax, baseWidth - priceMax.getWidth());
        float centerWidth = baseWidth - priceMax.getMeasuredWidth() - priceMin.getMeasuredWidth();
        // Example: baseWidth 600 with both end labels 100 wide gives centerWidth 400; prices
        // 80000, 100000 and 200000 give 400 * 20000 / 120000 = 66, so the middle label's left
        // margin becomes 100 + 66 = 166.
        int distance = (int) (centerWidth * (priceField[otherIndex] - priceField[minIndex]) / (priceField[maxIndex] - priceField[minIndex]));
        setViewLeftMargin(priceOthers, priceMin.getWidth() + distance);
    }

    /**
     * 暂无估价
     */
    private void showNoEvaluationDialog() {
        // The dialog cannot be cancelled, so its only way out is the button, whose click goes to
        // CarModelCollector.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("新车型暂无估价", "确定");
        dialog.setCancelable(false);
        dialog.setListener(new CarModelCollector(this));
        dialog.show(getSupportFragmentManager(), null);
    }

    private void setViewLeftMargin(View view, int leftMargin) {
        // The view's layout params must be MarginLayoutParams, otherwise this cast throws; setting
        // them again makes the new margin take effect in the next layout pass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 安排重试
     */
    private void scheduleRetry(CarEvaluationResult evaluationResult) {
        // The post-increment compares the old count, so retries are posted for counts 0 through 10
        // (11 in all), each 200 ms apart; after that the labels keep their current margins.
        if (this.retryTimes++ <= 10) {
            handler.postDelayed(new ShowPricesRetry(this, evaluationResult), 200);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action) {
            if (type == 1) {
                EventUtils.onEvent(this, "optimus", "估价－买车估价－底价购车");
            } else if (type == 2) {
                EventUtils.onEvent(this, "optimus", "估价－卖车估价－高价卖车");
            }
            // The caller gets back the same type and car it sent, under the same extra keys, with
            // RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("__car_evaluation_type", type);
            intent.putExtra("__car_evaluation_car_info", carInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public String getStatName() {
        return "估价";
    }

    /**
     * A static nested class whose only field is the car; it reaches the activity through
     * getActivity() from ContextApiRequest.
     */
    private static class EvaluationRequest extends ContextApiRequest {
        private final CarInfo carInfo;

        public EvaluationRequest(CarEvaluationResultActivity activity, CarInfo carInfo) {
            super(activity);
            this.carInfo = carInfo;
        }

        @Override
        public Object request() throws Exception {
            return requestEvaluation();
        }

        public CarEvaluationResult requestEvaluation() throws Exception {
            CarEvaluationApi request = new CarEvaluationApi();
            request.setCity(this.carInfo.city);
            request.setModel(this.carInfo.model);
            // Board year and month are sent only when both are known; otherwise the request leaves
            // both unset.
            Integer year = this.carInfo.getBoardTimeYear();
            Integer month = this.carInfo.getBoardTimeMonth();
            if (year != null && month != null) {
                request.setBoardYear(year);
                request.setBoardMonth(month);
            }
            request.setMileage(this.carInfo.mileage);
            return request.evaluate();
        }

        @Override
        public void onApiSuccess(Object returnValue) {
            showResult((CarEvaluationResult) returnValue);
        }

        public void showResult(CarEvaluationResult evaluationResult) {
            CarEvaluationResultActivity activity = (CarEvaluationResultActivity) getActivity();
            // Loading is marked successful before showPrices runs, since showPrices may return
            // early and finish its layout in a later retry.
            activity.loadingView.onLoadSuccess();
            activity.showPrices(evaluationResult);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            // Error code -10030 takes the empty path and shows the no-valuation dialog without
            // being reported; any other failure is reported and puts the loading view into its
            // failed state.
            if (exception instanceof ApiException && ((ApiException) exception).getErrorCode() == -10030) {
                CarEvaluationResultActivity activity = (CarEvaluationResultActivity) getActivity();
                activity.loadingView.onLoadEmpty();
                activity.showNoEvaluationDialog();
            } else {
                ErrorReporter.report(exception);
                CarEvaluationResultActivity activity = (CarEvaluationResultActivity) getActivity();
                activity.loadingView.onLoadFailed();
            }
        }
    }
}
