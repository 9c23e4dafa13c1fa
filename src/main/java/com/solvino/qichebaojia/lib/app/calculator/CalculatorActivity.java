package com.solvino.qichebaojia.lib.app.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.calculator.model.CalculationResult;
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;
import com.solvino.qichebaojia.lib.model.network.request.CalculatorConfigRequester;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;

import java.util.HashMap;
import java.util.Map;

import calculation.CalculatorConfigUtils;
import calculation.PriceCalculator;

/**
 * The cost calculator (购车计算): full payment or loan for a car and price. It loads the rate
 * config, computes with PriceCalculator and hands both to its CalculatorFragment; editing the price
 * computes again.
 */
public class CalculatorActivity extends BaseActivity
        implements CalculatorFragment.CalculatorHost, CalculatorFragment.CalculatorListener {
    private static final String EXTRA_CAR = "car_info";
    private static final String EXTRA_LOAN = "is_loan";
    private static final String EXTRA_CALCULATE_DATA = "calculate_data";
    private static final int CONTAINER_ID = 0x7f0fca10;

    private CarInfoModel carInfo;
    private boolean isLoan;
    private Map<String, CalculateConfigEntity.CalculateConfigContent> configs = new HashMap<>();
    private final Map<String, String> chosen = new HashMap<>();
    private CalculationResult result;
    private CalculatorFragment fragment;

    public static void start(Context context, CarInfoModel carInfo, Map<String, String> calculateData,
                             boolean isLoan, EntrancePageBase entrancePage) {
        Intent intent = new Intent(context, CalculatorActivity.class);
        intent.putExtra(EXTRA_CAR, carInfo);
        intent.putExtra(EXTRA_LOAN, isLoan);
        if (calculateData != null) {
            intent.putExtra(EXTRA_CALCULATE_DATA, new HashMap<String, String>(calculateData));
        }
        intent.putExtra("entrance_page_protocol", entrancePage);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, CarInfoModel carInfo, Map<String, String> calculateData,
                              boolean isLoan, EntrancePageBase entrancePage) {
        start(context, carInfo, calculateData, isLoan, entrancePage);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        carInfo = (CarInfoModel) bundle.getSerializable(EXTRA_CAR);
        if (carInfo == null) {
            carInfo = new CarInfoModel.Builder().build();
        }
        isLoan = bundle.getBoolean(EXTRA_LOAN, false);
        @SuppressWarnings("unchecked")
        Map<String, String> calculateData = (Map<String, String>) bundle.getSerializable(EXTRA_CALCULATE_DATA);
        if (calculateData != null) {
            chosen.putAll(calculateData);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(isLoan ? "贷款购车" : "全款购车");
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        getContentFrame().addView(container, 0);
    }

    /**
     * The page reads the rate config (the loan page its "dknll" rates) as soon as it is built, so
     * it is added once the config has arrived.
     */
    private void showPage() {
        if (fragment == null && !isFinishing()) {
            fragment = CalculatorFragment.createInstance(isLoan);
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData() {
        calculate();
        new CalculatorConfigRequester().request(new SimpleMcbdRequestCallback<CalculateConfigEntity>() {
            @Override
            public void onApiSuccess(CalculateConfigEntity data) {
                configs = CalculatorConfigUtils.toConfigMap(data);
                calculate();
                showPage();
            }
        });
    }

    private void calculate() {
        result = new PriceCalculator().calculate(CalculatorConfigUtils.select(configs, chosen), carInfo, chosen, configs);
        result.getCalculateParams().setLoan(isLoan);
        if (fragment != null && fragment.isAdded()) {
            fragment.refreshCarInfo();
            fragment.refreshCalculation();
            fragment.refreshNotice();
        }
    }

    @Override
    public CarInfoModel getCarInfo() {
        return carInfo;
    }

    @Override
    public CalculationResult getCalculatorData() {
        return result;
    }

    @Override
    public Map<String, CalculateConfigEntity.CalculateConfigContent> getCalculateConfig() {
        return configs;
    }

    @Override
    public void onPriceChanged(long value) {
        carInfo.setTotalPrice(value);
        calculate();
    }

    /**
     * Lets the user pick one option of a config key, then computes again.
     */
    private void choose(final String key, String title) {
        CalculateConfigEntity.CalculateConfigContent content = configs.get(key);
        if (content == null || content.getItemsOrRanges() == null || content.getItemsOrRanges().isEmpty()) {
            return;
        }
        final java.util.List<CalculateConfigEntity.ItemOrRange> items = content.getItemsOrRanges();
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(title)
                .setItems(names, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        chosen.put(key, items.get(which).getName());
                        calculate();
                    }
                }).show();
    }

    private void explain(String title, String message) {
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("知道了", null).show();
    }

    @Override
    public void onDownPaymentClick() {
        choose("sfbl", "首付比例");
    }

    @Override
    public void onLoanYearClick() {
        choose("hknx", "还款年限");
    }

    @Override
    public void onMustCostClick(boolean isLoanMustCost) {
        if (result == null) {
            return;
        }
        explain("必要花费", "购置税 " + result.getFees().getTaxFee() + " 元\n上牌费、车船税等 "
                + (result.getCarPriceInfo().getFullMustCost() - result.getFees().getTaxFee()) + " 元"
                + (isLoanMustCost ? "\n贷款手续费 " + (result.getCarPriceInfo().getLoanMustCost()
                - result.getCarPriceInfo().getFullMustCost()) + " 元" : ""));
    }

    @Override
    public void onInsuranceClick() {
        if (result != null) {
            explain("商业保险", "交强险与商业险合计 " + result.getCarPriceInfo().getInsuranceCost() + " 元");
        }
    }

    @Override
    public void onCarClick() {
        explain("当前车型", (carInfo.getSerialName() == null ? "" : carInfo.getSerialName() + " ")
                + (carInfo.getCarTypeName() == null ? "未选择车型" : carInfo.getCarTypeName()));
    }

    @Override
    public String getStatName() {
        return "购车计算页";
    }
}
