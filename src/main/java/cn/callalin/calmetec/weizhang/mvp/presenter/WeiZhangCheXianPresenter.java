/*
 * Drives an insurance panel for one vehicle. bindVehicle stores the VehicleEntity, picks a Status
 * from the dates it holds, updates the view for that status, requests an ad and attaches click
 * listeners to four controls. CALCULATE_TIME shows the edit layout and SHOW_REMAIN_TIME shows the
 * remaining time. validateInput checks the three input fields, saveVehicleInfo copies them into
 * the entity and persists it through VehicleManager, and the open methods start other activities
 * with the car number and type as extras. Every view access casts the inherited view field to
 * WeiZhangCheXianView.
 */
package cn.callalin.calmetec.weizhang.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.callalin.android.core.utils.ActivityUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.ToastUtils;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;
import cn.callalin.calmetec.activities.CheXianJiSuanActivity;
import cn.callalin.calmetec.activities.EditCarInsuranceActivity;
import cn.callalin.calmetec.dialog.DatePickerDialog;
import cn.callalin.calmetec.dialog.date.Type;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.manager.VehicleManager;
import cn.callalin.calmetec.utils.CalmetecDateUtils;
import cn.callalin.calmetec.weizhang.mvp.view.WeiZhangCheXianView;

public class WeiZhangCheXianPresenter extends BasePresenter {

    enum Status {
        CALCULATE_TIME,
        SHOW_REMAIN_TIME
    }

    /**
     * Starts as CALCULATE_TIME before any vehicle is bound; bindVehicle resets it on each bind.
     */
    Status status = Status.CALCULATE_TIME;

    private VehicleEntity vehicleEntity;

    public WeiZhangCheXianPresenter(WeiZhangCheXianView view) {
        super(view);
    }

    /**
     * A null vehicle returns early and leaves the status, view and listeners unchanged.
     * updateBuyState must run before updateRemainView, which reads status. The new listener
     * objects replace any set by an earlier bind.
     */
    public void bindVehicle(VehicleEntity vehicleEntity) {
        if (vehicleEntity == null)
            return;

        status = Status.CALCULATE_TIME;
        this.vehicleEntity = vehicleEntity;
        updateBuyState(vehicleEntity);
        updateRemainView(vehicleEntity);
        loadAd2();
        ((WeiZhangCheXianView) view).getDateHint().setOnClickListener(new DateHintClickListener(this));
        ((WeiZhangCheXianView) view).getMonthHint().setOnClickListener(new MonthHintClickListener(this));
        ((WeiZhangCheXianView) view).getCalculation().setOnClickListener(new CalculationClickListener(this));
        ((WeiZhangCheXianView) view).getComplete().setOnClickListener(new CompleteClickListener(this));
    }

    // remaining time is shown only once both the buy date and the insurance date are known
    private void updateBuyState(VehicleEntity vehicleEntity) {
        // If either value is empty the edit form stays; for example, a saved insurance date
        // without a buy year still gives CALCULATE_TIME.
        if (StringUtils.isEmpty(vehicleEntity.getBuyYear())
                || StringUtils.isEmpty(vehicleEntity.getChexianDate())) {
            status = Status.CALCULATE_TIME;
        } else {
            status = Status.SHOW_REMAIN_TIME;
        }
    }

    private void updateRemainView(VehicleEntity vehicleEntity) {
        // The month hint is only overwritten when a date exists; otherwise it keeps its current
        // text.
        if (StringUtils.isNotEmpty(vehicleEntity.getChexianDate())) {
            ((WeiZhangCheXianView) view).getMonthHint().setText(vehicleEntity.getChexianDate());
        }
        // The complete button gets a different label in each status.
        if (status == Status.CALCULATE_TIME) {
            ((WeiZhangCheXianView) view).getRemainMonthLayout().setVisibility(View.GONE);
            ((WeiZhangCheXianView) view).getEditCheXianLayout().setVisibility(View.VISIBLE);
            ((WeiZhangCheXianView) view).getComplete().setText("完成");
        } else {
            ((WeiZhangCheXianView) view).getMonthSuffix().setText(CalmetecDateUtils.formatRemainTime(vehicleEntity.getChexianDate()));
            ((WeiZhangCheXianView) view).getRemainMonthLayout().setVisibility(View.VISIBLE);
            ((WeiZhangCheXianView) view).getEditCheXianLayout().setVisibility(View.GONE);
            ((WeiZhangCheXianView) view).getComplete().setText("重新输入");
        }
    }

    @Override
    public void bind(BaseModel model) {
        // Any model that is not a VehicleEntity throws ClassCastException; null passes the cast
        // and bindVehicle ignores it.
        bindVehicle((VehicleEntity) model);
    }

    /**
     * The ad view uses the bound view's context and the request uses the fixed options shown.
     * AdLoadCallback receives this presenter and the same adView.
     */
    private void loadAd2() {
        AdView adView = new AdView(((WeiZhangCheXianView) view).getContext());
        adView.addCustomView(new InsuranceAdView(this), -3, true);
        AdOptions.Builder builder = new AdOptions.Builder(84);
        AdManager.getInstance().loadAd(adView, builder.build(), new AdLoadCallback(this, adView));
    }

    /**
     * Checks the fields in order and stops at the first failure, showing a toast. The price must
     * parse as a float strictly between 0 and 100: "12.5" passes, "0" and "100" fail the range
     * check, and "abc" throws and shows the parse message instead.
     */
    final boolean validateInput() {
        String buyTime = ((WeiZhangCheXianView) view).getDateHint().getText().toString();
        String chexianEndTime = ((WeiZhangCheXianView) view).getMonthHint().getText().toString();
        String nowHintString = ((WeiZhangCheXianView) view).getMoneyHint().getText().toString();

        if (StringUtils.isEmpty(buyTime)) {
            ToastUtils.showToast("请选择爱车注册日期");
            return false;
        }
        if (StringUtils.isEmpty(chexianEndTime)) {
            ToastUtils.showToast("请输入车险到期月");
            return false;
        }
        if (StringUtils.isEmpty(nowHintString)) {
            ToastUtils.showToast("请输入购车价格");
            return false;
        }
        try {
            float nowAmount = Float.parseFloat(nowHintString);
            if (nowAmount <= 0 || nowAmount >= 100) {
                ToastUtils.showToast("购车价格应小于100万");
                return false;
            }
        } catch (Exception ignored) {
            ToastUtils.showToast("请输入正确的购车价格");
            return false;
        }

        return true;
    }

    /**
     * Assumes validateInput has returned true, because the price is parsed again here without a
     * catch. The month text must contain a '-': a second segment of "07" stores expired month 7,
     * while text with no '-' makes the index 1 lookup throw.
     */
    final void saveVehicleInfo() {
        String buyTime = ((WeiZhangCheXianView) view).getDateHint().getText().toString();
        String chexianEndTime = ((WeiZhangCheXianView) view).getMonthHint().getText().toString();
        float buyPrice = Float.parseFloat(((WeiZhangCheXianView) view).getMoneyHint().getText().toString());
        vehicleEntity.setBuyYear(buyTime);
        vehicleEntity.setExpiredMonth(Integer.parseInt(chexianEndTime.split("-")[1]));
        vehicleEntity.setChexianDate(chexianEndTime);
        vehicleEntity.setBuyPrice(buyPrice);
        VehicleManager.getInstance().updateVehicle(vehicleEntity);
        InputMethodManager inputManager =
                (InputMethodManager) ActivityUtils.findActivity((View) view).getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard with the view's window token only after the vehicle has been
        // stored.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(((WeiZhangCheXianView) view).getApplicationWindowToken(), 0);
        }
    }

    /**
     * Does nothing when no Activity is found for the view. The "type" extra is "edit" and
     * "form_view" carries the view class name.
     */
    final void openEditInsurance() {
        Activity activity = ActivityUtils.findActivity((View) view);
        if (activity != null) {
            Intent intent = new Intent(activity, EditCarInsuranceActivity.class);
            intent.putExtra("type", "edit");
            intent.putExtra("form_view", WeiZhangCheXianView.class.getName());
            intent.putExtra("car_no", vehicleEntity.getCarno());
            intent.putExtra("car_type", vehicleEntity.getCarType());
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the same Activity lookup as openEditInsurance but passes only the car number and type.
     */
    final void openCalculator() {
        Activity activity = ActivityUtils.findActivity((View) view);
        if (activity != null) {
            Intent intent = new Intent(activity, CheXianJiSuanActivity.class);
            intent.putExtra("car_no", vehicleEntity.getCarno());
            intent.putExtra("car_type", vehicleEntity.getCarType());
            activity.startActivity(intent);
        }
    }

    /**
     * Finds the Activity from the given TextView rather than the presenter's view, then shows a
     * DatePickerDialog of the requested Type built with that TextView.
     */
    final void showDateDialog(Type type, TextView textView) {
        Activity activity = ActivityUtils.findActivity(textView);
        if (activity != null) {
            DatePickerDialog dialog = new DatePickerDialog(activity, type, textView);
            dialog.show();
        }
    }
}
