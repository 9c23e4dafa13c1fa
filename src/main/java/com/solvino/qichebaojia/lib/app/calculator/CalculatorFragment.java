/*
 * Shows a car cost calculator in loan mode or full-payment mode, chosen by a boolean fragment
 * argument. It reads car details, the current calculation result and rate config from the hosting
 * activity through CalculatorHost, and sends clicks and price edits back through
 * CalculatorListener. Both references are set in onAttach and cleared in onDetach, so the refresh
 * and click paths return early when they are null. createContentView binds the views, sets
 * mode-specific labels and the floating button, and fills the notice and car info;
 * refreshCalculation is not called inside the fragment and repaints the figures from the host's
 * current result. initData asks a presenter for a series recommendation, which showSeriesRecommend
 * displays only in full-payment mode.
 */
package com.solvino.qichebaojia.lib.app.calculator;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.calculator.model.CalculationResult;
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel;
import com.solvino.qichebaojia.lib.app.calculator.model.CarPriceInfo;
import com.solvino.qichebaojia.lib.app.clue.loan.LoanClueActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.insurance.InputCarInfoActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialRecommendEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.ThousandsTextWatcher;
import recommendpresenter.SeriesRecommendPresenter;
import recommendview.SeriesRecommendCallback;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalculatorFragment extends BaseCarFragment implements SeriesRecommendCallback, View.OnClickListener  {

    /**
     * Argument key for the mode flag, written by createInstance and read back in initArguments.
     */
    private static final String LOAN_KEY = "is_loan";

    /**
     * The view references below are set by bindViews during createContentView and stay null before
     * that, which is why the refresh methods test a view field before touching any view.
     */
    TextView totalCostLabel;
    TextView totalCostText;

    View loanExtraLayout;
    TextView loanFullText;
    TextView monthlyPayText;
    TextView extraCostText;

    View carLayout;
    TextView carNameText;
    EditText priceEdit;

    View loanResultLayout;
    View loanDownPaymentLayout;
    TextView loanDownPaymentText;
    View loanYearLayout;
    TextView loanYearText;

    View mustCostLayout;
    TextView mustCostText;
    View insuranceLayout;
    TextView insuranceText;

    TextView copyrightText;

    ViewSwitcher fabSwitcher;
    View insuranceFab;
    View loanFab;

    View seriesRecommendLayout;
    TextView recommendTitleText;
    TextView recommendDesText;
    TextView recommendActionText;

    /**
     * True selects loan mode; it picks the labels, the visible sections, the floating button, the
     * must-cost figure and the notice text.
     */
    boolean isLoan;

    /**
     * US locale gives comma grouping, so 165000 is shown as "165,000".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    /**
     * Created at the end of createContentView; initData dereferences it, so it relies on running
     * after the view is created.
     */
    private SeriesRecommendPresenter presenter;

    /**
     * Set only when the activity implements the interface; otherwise clicks and price edits are
     * dropped.
     */
    CalculatorListener listener;
    CalculatorHost host;

    /**
     * The flag goes into the arguments so it survives framework recreation, and into the field so
     * it is usable right away.
     */
    public static CalculatorFragment createInstance(boolean isLoan) {
        Bundle args = new Bundle();
        args.putSerializable(LOAN_KEY, isLoan);
        CalculatorFragment fragment = new CalculatorFragment();
        fragment.setArguments(args);
        fragment.isLoan = isLoan;
        return fragment;
    }

    /**
     * Android recreates fragments through this public no-argument constructor, and the mode then
     * comes only from the arguments.
     */
    public CalculatorFragment() {
    }

    /**
     * Routes taps on the result rows and the car row to the listener, logging a tracking event
     * first for every row except the car row. Every tracked branch casts the activity to
     * StatProvider, so the activity is expected to implement it.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == loanDownPaymentLayout) {
            UserBehaviorTracker.trackEvent(
                    (StatProvider) getActivity(),
                    "点击裸车首付",
                    getStatisticsKeyProperties()
            );
            listener.onDownPaymentClick();
        } else if (v == loanYearLayout) {
            UserBehaviorTracker.trackEvent(
                    (StatProvider) getActivity(),
                    "点击还款年限",
                    getStatisticsKeyProperties());
            listener.onLoanYearClick();
        } else if (v == mustCostLayout) {
            UserBehaviorTracker.trackEvent(
                    (StatProvider) getActivity(),
                    "点击必要花费",
                    getStatisticsKeyProperties());
            // Passes the mode so the listener knows whether the loan or the full-payment must-cost
            // is being edited.
            listener.onMustCostClick(isLoan);
        } else if (v == insuranceLayout) {
            UserBehaviorTracker.trackEvent(
                    (StatProvider) getActivity(),
                    "点击商业保险",
                    getStatisticsKeyProperties());
            listener.onInsuranceClick();
        } else if (v==carLayout){
            listener.onCarClick();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked separately, so an activity can provide data without handling
        // clicks, or the reverse.
        if (getActivity() instanceof CalculatorListener) {
            this.listener = (CalculatorListener) getActivity();
        }
        if (getActivity() instanceof CalculatorHost) {
            this.host = (CalculatorHost) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both references keeps later callbacks from reaching an activity that is no
        // longer attached.
        this.listener = null;
        this.host = null;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // Falls back to the current field value when the key is absent, which is false for an
        // instance built with the plain constructor.
        this.isLoan = arguments.getBoolean(LOAN_KEY, isLoan);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mcbd__calculator_fragment, container, false);
        bindViews(rootView);
        carLayout.setOnClickListener(this);
        if (isLoan) {
            // The span covers only the appended bracketed formula, shrinking it to 12dp while the
            // main label keeps its layout size.
            SpannableStringBuilder builder = new SpannableStringBuilder("预计首付款");
            int start = builder.length();
            builder.append("（裸车首付 + 必要花费 + 商业保险）");
            int end = builder.length();
            builder.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalCostLabel.setText(builder);
            loanDownPaymentLayout.setOnClickListener(this);
            loanYearLayout.setOnClickListener(this);
            // Loan mode shows the second child of the switcher; the full-payment branch shows the
            // first.
            fabSwitcher.setDisplayedChild(1);
            loanFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps when there is no host, the fragment is not attached or the
                    // views are not bound.
                    if (!(host != null && isAdded() && carNameText != null)) {
                        return;
                    }
                    CarInfoModel carInfo = host.getCarInfo();
                    // A loan request needs both a positive series id and a positive car type id;
                    // otherwise nothing is launched or tracked.
                    if (carInfo == null || carInfo.getSerialId() <= 0 || carInfo.getCarTypeId() <= 0) {
                        return;
                    }
                    UserBehaviorTracker.trackEvent(
                            (StatProvider) getActivity(),
                            "点击申请贷款",
                            getStatisticsKeyProperties()
                    );

                    LoanClueActivity.launch(getActivity(),
                            carInfo.getSerialId(),
                            carInfo.getCarTypeId(),
                            EntrancePage.Second.GCJSY.entrancePage);
                }
            });
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("预计总花费");
            int start = builder.length();
            builder.append("（裸车售价 + 必要花费 + 商业保险）");
            int end = builder.length();
            builder.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalCostLabel.setText(builder);

            // The loan summary and the down-payment and loan-year rows are hidden in full-payment
            // mode.
            loanExtraLayout.setVisibility(View.GONE);
            loanResultLayout.setVisibility(View.GONE);
            fabSwitcher.setDisplayedChild(0);
            insuranceFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(host != null && isAdded() && carNameText != null)) {
                        return;
                    }
                    CarInfoModel carInfo = host.getCarInfo();
                    if (carInfo == null || carInfo.getSerialId() <= 0 || carInfo.getCarTypeId() <= 0) {
                        return;
                    }
                    // Both names must be non-empty as well, because the CarEntity handed to the
                    // insurance screen is built from them.
                    if (!StringUtils.isNotEmpty(carInfo.getCarTypeName()) || !StringUtils.isNotEmpty(carInfo.getSerialName())) {
                        return;
                    }
                    CarEntity carEntity = new CarEntity();
                    carEntity.setId(carInfo.getCarTypeId());
                    carEntity.setSerialId(carInfo.getSerialId());
                    carEntity.setSerialName(carInfo.getSerialName());
                    carEntity.setName(carInfo.getCarTypeName());
                    carEntity.setYear(carInfo.getYear());
                    InputCarInfoActivity.launch(getActivity(), carEntity);
                    UserBehaviorTracker.trackEvent(
                            (StatProvider) getActivity(),
                            "点击低价车险",
                            getStatisticsKeyProperties()
                    );
                }
            });
        }
        // Stays hidden until the presenter delivers a recommendation through showSeriesRecommend.
        seriesRecommendLayout.setVisibility(View.GONE);

        mustCostLayout.setOnClickListener(this);
        insuranceLayout.setOnClickListener(this);
        // The watcher is attached before refreshCarInfo sets the price text, so that setText also
        // passes through the watcher.
        refreshNotice();
        priceEdit.addTextChangedListener(new ThousandsTextWatcher(priceEdit) {
            @Override
            protected void onValueChanged(long value) {
                if (listener != null) {
                    listener.onPriceChanged(value);
                }
            }
        });
        refreshCarInfo();
        this.presenter = new SeriesRecommendPresenter(this);
        return rootView;
    }

    /**
     * Looks up every view once. The must-cost and insurance rows reuse the same item ids, so their
     * value and label views are searched inside each row's own layout.
     */
    private void bindViews(View view) {
        totalCostLabel = (TextView) view.findViewById(R.id.tv_calculator_total_cost_label);
        totalCostText = (TextView) view.findViewById(R.id.tv_calculator_total_cost);

        loanExtraLayout = view.findViewById(R.id.layout_calculator_loan_extra);
        loanFullText = (TextView) view.findViewById(R.id.tv_calculator_loan_full);
        monthlyPayText = (TextView) view.findViewById(R.id.tv_calculator_monthly_pay);
        extraCostText = (TextView) view.findViewById(R.id.tv_calculator_extra_cost);

        carLayout = view.findViewById(R.id.layout_calculator_car);
        carNameText = (TextView) view.findViewById(R.id.tv_calculator_car_name);
        priceEdit = (EditText) view.findViewById(R.id.edit_calculator_price);

        loanResultLayout = view.findViewById(R.id.layout_calculator_result_loan);
        loanDownPaymentLayout = view.findViewById(R.id.layout_calculator_loan_down_payment);
        loanDownPaymentText = (TextView) loanDownPaymentLayout.findViewById(R.id.tv_calculator_loan_down_payment_value);
        loanYearLayout = view.findViewById(R.id.layout_calculator_result_loan_year);
        loanYearText = (TextView) loanYearLayout.findViewById(R.id.tv_calculator_result_loan_year_value);

        mustCostLayout = view.findViewById(R.id.layout_calculator_must_cost);
        mustCostText = (TextView) mustCostLayout.findViewById(R.id.tv_calculator_result_item_value);
        TextView mustCostLabel = (TextView) mustCostLayout.findViewById(R.id.tv_calculator_result_item_label);

        insuranceLayout = view.findViewById(R.id.layout_calculator_result_insurance);
        insuranceText = (TextView) insuranceLayout.findViewById(R.id.tv_calculator_result_item_value);
        TextView insuranceLabel = (TextView) insuranceLayout.findViewById(R.id.tv_calculator_result_item_label);

        copyrightText = (TextView) view.findViewById(R.id.tv_calculator_copyright);

        fabSwitcher = (ViewSwitcher) view.findViewById(R.id.layout_calculator_fab_switcher);
        insuranceFab = fabSwitcher.findViewById(R.id.iv_calculator_fab_insurance);
        loanFab = fabSwitcher.findViewById(R.id.iv_calculator_fab_loan);

        seriesRecommendLayout = view.findViewById(R.id.layout_series_recommend);
        recommendTitleText = (TextView) view.findViewById(R.id.tv_recommend_title);
        recommendDesText = (TextView) view.findViewById(R.id.tv_recommend_des);
        recommendActionText = (TextView) view.findViewById(R.id.tv_recommend_action);

        // Placeholder values shown until refreshCalculation writes the real ratio and term.
        loanDownPaymentText.setText("30%");
        loanYearText.setText("3年");

        SpannableStringBuilder builder = new SpannableStringBuilder("必要花费(元)");
        // Index 4 is the end of the four-character name, so the span shrinks only "(元)"; for this
        // 7-character string it covers 4 to 7, with the 12dp size converted to pixels.
        builder.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(12.0F)), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mustCostLabel.setText(builder);

        SpannableStringBuilder insuranceLabelText = new SpannableStringBuilder("商业保险(元)");
        insuranceLabelText.setSpan(new AbsoluteSizeSpan(DimenUtils.dip2px(12.0F)), 4, insuranceLabelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insuranceLabel.setText(insuranceLabelText);
    }


    /**
     * Does nothing until the views are bound and the host has a result. It writes the current mode
     * into the host's shared calculation parameters before reading the figures.
     */
    public void refreshCalculation() {
        if (totalCostText == null || host == null || host.getCalculatorData() == null) {
            return;
        }
        CalculationResult calculateResult = host.getCalculatorData();
        calculateResult.getCalculateParams().setLoan(isLoan);
        CarPriceInfo carPriceInfo = calculateResult.getCarPriceInfo();

        long mustCost;
        if (isLoan) {
            mustCost = carPriceInfo.getLoanMustCost();
        } else {
            mustCost = carPriceInfo.getFullMustCost();
        }
        // Full-payment total is insurance plus must-cost plus car price, e.g. 10,000 + 5,000 +
        // 150,000 = 165,000.
        long totalCost = carPriceInfo.getInsuranceCost() + mustCost + carPriceInfo.getPrice();
        //第一部分计算结果
        if (isLoan) {    //贷款
            // In loan mode the headline is the down-payment total from the loan result, not the
            // full total.
            totalCostText.setText(numberFormat.format(calculateResult.getLoanResult().getDownPaymentTotal()));
        } else { //全款
            totalCostText.setText(numberFormat.format(totalCost));
        }
        //第二部分计算结果
        monthlyPayText.setText(numberFormat.format((int) calculateResult.getLoanResult().getMonthlyPayment()));
        // The loan result's extra cost is shown as its own figure and is also added into the loan
        // full cost below.
        extraCostText.setText(numberFormat.format(calculateResult.getLoanResult().getExtraCost()));
        // Loan full cost is the full-payment total plus that extra cost, e.g. 165,000 + 12,000 =
        // 177,000.
        loanFullText.setText(numberFormat.format(totalCost + calculateResult.getLoanResult().getExtraCost()));
        mustCostText.setText(numberFormat.format(mustCost));
        insuranceText.setText(numberFormat.format(carPriceInfo.getInsuranceCost()));
        // Combines the ratio name with the amount, e.g. a ratio named "30%" and a down payment of
        // 45000 give "30% (45,000 元)".
        loanDownPaymentText.setText(calculateResult.getLoanResult().getDownPaymentRatio().getName() + " (" + numberFormat.format(carPriceInfo.getDownPayment()) + " 元)");
        // The term is shown as the number of years followed by "年".
        loanYearText.setText(calculateResult.getLoanResult().getLoanYears() + "年");
    }

    /**
     * Fills the car name, the floating button visibility and the price box from the host's car
     * info, guarded like the button handlers.
     */
    public void refreshCarInfo() {
        if (!(host != null && isAdded() && carNameText != null)) {
            return;
        }
        CarInfoModel carInfo = host.getCarInfo();
        // A positive car type id means a car is selected. The name is the series, an optional
        // model year and the type name, e.g. series "X5", year "0" and type "T" give "X5 T",
        // because year "0" is skipped.
        if (carInfo.getCarTypeId() > 0) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(carInfo.getSerialName())) {
                builder.append(carInfo.getSerialName());
                if (!TextUtils.isEmpty(carInfo.getYear()) && !"0".equals(carInfo.getYear())) {
                    builder.append(" ").append(carInfo.getYear()).append("款");
                }
            }
            builder.append(" ").append(carInfo.getCarTypeName());
            carNameText.setText(builder.toString());
            // With a car selected, the floating button appears only when the remote config enables
            // it.
            if (MaicheRemoteConfig.getInstance().showCalculatorLoan()) {
                fabSwitcher.setVisibility(View.VISIBLE);
            } else {
                fabSwitcher.setVisibility(View.GONE);
            }
        } else {
            // No car selected: a prompt replaces the name and the floating button is hidden.
            carNameText.setText("请选择车型");
            fabSwitcher.setVisibility(View.GONE);
        }
        priceEdit.setText(numberFormat.format(carInfo.getTotalPrice()));
        // Posted so the cursor is moved to the end only after the new text has been laid out and
        // processed.
        priceEdit.post(new Runnable() {
            @Override
            public void run() {
                priceEdit.setSelection(priceEdit.length());
            }
        });
    }

    /**
     * Builds the disclaimer. In loan mode it lists rates from the "dknll" config, each paired by
     * index with a term from "hknx", and numbers the later notes after that line.
     */
    public void refreshNotice() {
        if (copyrightText == null) {
            return;
        }
        if (isLoan) {
            copyrightText.setGravity(Gravity.START | Gravity.TOP);
            StringBuilder builder = new StringBuilder();
            builder.append("1. 最新的银行贷款基准利率为：");
            boolean hasNll = false;
            Map<String, CalculateConfigEntity.CalculateConfigContent> config = null;
            if (host != null) {
                config = host.getCalculateConfig();
            }
            if (config != null) {
                CalculateConfigEntity.CalculateConfigContent dknllConfig =
                        config.get("dknll");
                List<CalculateConfigEntity.ItemOrRange> nll = dknllConfig == null ? null : dknllConfig.getItemsOrRanges();

                CalculateConfigEntity.CalculateConfigContent hknxConfig =
                        config.get("hknx");
                List<CalculateConfigEntity.ItemOrRange> year = hknxConfig == null ? null : hknxConfig.getItemsOrRanges();

                // The rate line is written only when the rate list has entries.
                if (PriceFormatter.getSize(nll) > 0) {
                    for (int i = 0; i < nll.size(); i++) {
                        CalculateConfigEntity.ItemOrRange itemOrRange = nll.get(i);
                        int loanYear;
                        if (year != null && i < year.size()) {
                            loanYear = (int) year.get(i).getValue();
                        } else {
                            // When the term list is shorter, the index stands in as the year, e.g.
                            // terms [3, 5] and three rates give "3年期…；5年期…；2年期…".
                            loanYear = i;
                        }
                        builder.append(loanYear)
                                .append("年期")
                                .append(PriceFormatter.formatRate(itemOrRange.getValue()))
                                .append("；");
                    }
                    // Removes the trailing "；" left by the loop before closing the sentence.
                    builder.deleteCharAt(builder.length() - 1);
                    builder.append("。\n");
                    hasNll = true;
                }
            }
            if (!hasNll) {
                // no rates available: drop the rate heading and renumber the notes
                builder.setLength(0);
                builder.append("1. 贷款计算方式采用的是等额本息算法。\n");
                builder.append("2. 此结果仅供参考，实际费用以当地缴费为准。");
            } else {
                // Numbering starts at 2 because the rate line took item 1.
                builder.append("2. 贷款计算方式采用的是等额本息算法。\n");
                builder.append("3. 此结果仅供参考，实际费用以当地缴费为准。");
            }
            copyrightText.setText(builder);

        } else {
            // Full-payment mode shows a single centred sentence with no numbering.
            copyrightText.setGravity(Gravity.CENTER_HORIZONTAL);
            copyrightText.setText("此结果仅供参考，实际费用以当地缴费为准");
        }
    }

    /**
     * Requests a recommendation for the selected car type, or for id 0 when there is no host, in
     * the current city; the result arrives through showSeriesRecommend.
     */
    @Override
    protected void initData() {
        long carTypeId = 0;
        if (host != null) {
            carTypeId = host.getCarInfo().getCarTypeId();
        }
        String cityCode = AreaContext.getInstance().getCurrentCityCode();
        this.presenter.loadSeriesRecommend(carTypeId, cityCode);
    }

    /**
     * Mode name used for statistics.
     */
    @Override
    public String getStatName() {
        return isLoan ? "贷款" : "全款";
    }

    /**
     * Uses the activity's tracking properties when it provides them, so fragment events carry the
     * same keys as the activity's events.
     */
    @Override
    public Map<String, Object> getStatisticsKeyProperties() {
        return getActivity() instanceof StatProvider ?
                ((StatProvider) getActivity()).getStatisticsKeyProperties() : super.getStatisticsKeyProperties();
    }

    /**
     * Ignored in loan mode. The title is parsed as HTML, and a tap on the card tracks the event
     * and opens the recommendation's action URL.
     */
    @Override
    public void showSeriesRecommend(final SerialRecommendEntity recommend) {
        if (isLoan) {
            return;
        }
        seriesRecommendLayout.setVisibility(View.VISIBLE);
        recommendTitleText.setText(Html.fromHtml(recommend.getTitle()));
        recommendActionText.setText(recommend.getActionTitle());
        recommendDesText.setText(recommend.getDescription());
        seriesRecommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CalculatorActivity) {
                    // String concatenation makes the event name "点击配置位1".
                    UserBehaviorTracker.trackSimpleEvent((CalculatorActivity) getActivity(), "点击配置位" + 1);
                }
                ActivityRouter.navigate(recommend.getActionUrl());
            }
        });
    }

    @Override
    public void refreshRecommend() {

    }


    /**
     * Implemented by the activity to receive the user's edit requests and the typed price.
     */
    public interface CalculatorListener {
        void onDownPaymentClick();

        void onLoanYearClick();

        void onMustCostClick(boolean isLoanMustCost);

        void onInsuranceClick();

        /**
         * Receives the number parsed by ThousandsTextWatcher from the price box.
         */
        void onPriceChanged(long value);

        void onCarClick();
    }

    /**
     * Implemented by the activity as the single source of car info, calculation results and rate
     * config, all read on demand rather than cached here.
     */
    public interface CalculatorHost {
        CarInfoModel getCarInfo();

        CalculationResult getCalculatorData();

        Map<String, CalculateConfigEntity.CalculateConfigContent> getCalculateConfig();
    }
}
