/*
 * Shows an edit form for one of three reminder kinds (insurance, maintenance or annual
 * inspection), chosen by the "__remind_type__" extra. setupFromIntent shows that kind's panel and
 * loads the record named by "__remind_id__", or starts a new record. It fills the fields, then
 * wires each row's text and arrow button to a listener that shares one working copy of the record.
 * The static show*Dialog helpers open pickers and lists for those listeners, and the dialogShowing
 * flag keeps to one dialog at a time. The back key and the top back button both go through
 * confirmSaveOrExit, and onNewIntent reruns the setup on the same views.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.LogUtils;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.data.InspectionRecord;
import cn.callalin.kaka.android.data.InsuranceRecord;
import cn.callalin.kaka.android.data.MaintenanceRecord;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.RemindGroup;
import cn.callalin.kaka.android.data.RemindRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Remind extends Activity {
    /**
     * Which of the three form kinds is showing; set on each setupFromIntent call and defaults to
     * 1234541 when the intent carries no type.
     */
    private int remindType;

    /**
     * 确认是否保存当前数据
     */
    final void confirmSaveOrExit() {
        // dataWatcher is null only if setupFromIntent has never reached one of its three cases;
        // then there is nothing to compare and the screen just closes.
        if (dataWatcher != null && dataWatcher.isModified()) {
            // 如果数据有改变，则提示是否保存
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确认");
            builder.setMessage("当前数据已修改，是否保存？");
            // Both dialog buttons get this activity; what cancel and confirm then do is left to
            // those listener classes.
            builder.setNegativeButton("取消", new RemindCancelListener(this));
            builder.setPositiveButton("确定", new RemindConfirmListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // No changes seen, so leave without asking.
            finish();
        }
    }

    /**
     * Set by each case of setupFromIntent from the two record copies made there, and read by
     * confirmSaveOrExit to decide whether to ask before leaving.
     */
    DataWatcher dataWatcher;
    Date selectedDate;

    /**
     * 取得天数显示
     */
    private static String formatDayCount(int dayCount) {
        // Example: 0 gives "当天" (same day) and 3 gives "3天"; showDayCountDialog builds its list
        // from this, so both must agree.
        return dayCount == 0 ? "当天" : new StringBuilder(String.valueOf(dayCount)).append("天").toString();
    }

    /**
     * 初始化数据
     */
    private void setupFromIntent(Intent intent) {
        // A missing extra falls back to 1234541, which opens the insurance form.
        remindType = intent.getIntExtra("__remind_type__", 1234541);
        String id = null;
        // Any other value hits default, which changes neither the panels nor dataWatcher.
        switch (remindType) {
            // 车辆保险
            case 1234541: {
                id = intent.getStringExtra("__remind_id__");
                LogUtils.log("TomWu", "初始化保险界面,id=" + id);
                InsuranceRecord record = null;
                // Record lookups for all three kinds go through this RemindGroup from the
                // application object.
                RemindGroup serviceHelper = MyApplication.getInstance().getServiceHelper();
                // 初始化布局
                // 保养布局
                View remindTypeCarMaintain = findViewById(R.id.remind_type_car_maintain);
                // 年检布局
                View remindTypeCarValidation = findViewById(R.id.remind_type_car_validation);
                // 保险布局
                View remindTypeInsurance = findViewById(R.id.remind_type_insurance);
                // Each case hides the other two panels, so only one panel is visible even after
                // onNewIntent switches kind.
                remindTypeCarMaintain.setVisibility(View.GONE);
                remindTypeCarValidation.setVisibility(View.GONE);
                remindTypeInsurance.setVisibility(View.VISIBLE);
                // 标题左边提醒开关
                CheckBox panelCheckBox = (CheckBox) remindTypeInsurance.findViewById(R.id.remind_panel_checkbox);
                // 车牌号码
                EditText carText = (EditText) remindTypeInsurance.findViewById(R.id.remind_item_line1).findViewById(
                        R.id.remind_item_text2);
                // 电话
                EditText phoneText = (EditText) remindTypeInsurance.findViewById(R.id.remind_item_line2).findViewById(
                        R.id.remind_item_text2);
                // 保险公司
                TextView carrierText = (TextView) remindTypeInsurance.findViewById(R.id.remind_item_line3).findViewById(
                        R.id.remind_item_text2);
                // 日期
                EditText dateText = (EditText) remindTypeInsurance.findViewById(R.id.remind_item_line4)
                        .findViewById(R.id.remind_item_text2);
                // 提醒时间
                EditText remindTimeText = (EditText) remindTypeInsurance.findViewById(R.id.remind_item_line5)
                        .findViewById(R.id.remind_item_text2);
                // 还有
                EditText dayCountText = (EditText) remindTypeInsurance.findViewById(R.id.remind_item_line6)
                        .findViewById(R.id.remind_item_text2);
                // 车牌号码 向右的按钮
                Button carBtn = (Button) remindTypeInsurance.findViewById(R.id.remind_item_line1).findViewById(
                        R.id.remind_item_btn);
                // 电话 向右的按钮
                Button phoneBtn = (Button) remindTypeInsurance.findViewById(R.id.remind_item_line2).findViewById(
                        R.id.remind_item_btn);
                // 保险公司 向右的按钮
                Button carrierBtn = (Button) remindTypeInsurance.findViewById(R.id.remind_item_line3).findViewById(
                        R.id.remind_item_btn);
                // 日期 向右的按钮
                Button dateBtn = (Button) remindTypeInsurance.findViewById(R.id.remind_item_line4).findViewById(
                        R.id.remind_item_btn);
                // 提醒时间 向右的按钮
                Button remindTimeBtn = (Button) remindTypeInsurance.findViewById(R.id.remind_item_line5).findViewById(
                        R.id.remind_item_btn);
                // 还有 向右的按钮
                Button dayCountBtn = (Button) remindTypeInsurance.findViewById(R.id.remind_item_line6).findViewById(
                        R.id.remind_item_btn);
                // 初始化
                if (CommonUtils.isNotEmpty(id)) {
                    // Lookup only runs for a non-empty id; a null result still falls into the
                    // new-record branch below.
                    record = serviceHelper.getInsuranceRecord(id);
                }
                if (record == null) {
                    record = new InsuranceRecord();
                    // Prefill the car only when exactly one car exists; with zero or several cars
                    // the user must pick one.
                    if (WeizhangManager.getInstance().getCarList().size() == 1) {
                        String fullCarNumber = ((Car) WeizhangManager.getInstance().getCarList().get(0))
                                .getFullCarNumber();
                        carText.setText(fullCarNumber);
                        record.setCarNumber(fullCarNumber);
                    } else {
                        // Text is cleared explicitly because onNewIntent reuses these views, and
                        // they may still hold an earlier record's values.
                        carText.setText(null);
                    }
                    phoneText.setText(null);
                    carrierText.setText(null);
                    dateText.setText(null);
                } else {
                    // Enabled states are set only on this path, where they follow the stored
                    // remind flag; a new record keeps whatever state the views already have.
                    carText.setText(record.getCarNumber());
                    phoneText.setText(record.getPhone());
                    carrierText.setText(record.getInsuranceCompany());
                    // Dates are shown as yyyy-MM-dd, for example 2020-03-05.
                    dateText.setText(CommonUtils.formatDate(record.getDate(), "yyyy-MM-dd"));
                    // With reminding off, every row's text and arrow button is greyed out so
                    // nothing can be edited until the switch is turned on.
                    boolean isRemind = record.isRemind();
                    carBtn.setEnabled(isRemind);
                    phoneBtn.setEnabled(isRemind);
                    carrierBtn.setEnabled(isRemind);
                    dateBtn.setEnabled(isRemind);
                    remindTimeBtn.setEnabled(isRemind);
                    dayCountBtn.setEnabled(isRemind);
                    carText.setEnabled(isRemind);
                    phoneText.setEnabled(isRemind);
                    carrierText.setEnabled(isRemind);
                    dateText.setEnabled(isRemind);
                    remindTimeText.setEnabled(isRemind);
                    dayCountText.setEnabled(isRemind);
                }
                // Runs for both branches, so a new record shows its own default hour, minute and
                // day count.
                panelCheckBox.setChecked(record.isRemind());
                remindTimeText.setText(formatTime(record.getRemindHour(), record.getRemindMinute()));
                dayCountText.setText(formatDayCount(record.getDayCount()));

                // Two copies of the loaded record: newInstance goes to the switch, every row
                // listener and the watcher, while oldInstance goes only to the watcher, so it
                // keeps the values as loaded. The record object itself is not handed on.
                final InsuranceRecord newInstance = record.copy();
                final InsuranceRecord oldInstance = record.copy();

                // 打开提醒开关时更改界面样式
                panelCheckBox.setOnClickListener(new InsuranceSwitchListener(this, panelCheckBox, carBtn, phoneBtn,
                        carrierBtn, dateBtn, remindTimeBtn, dayCountBtn, carText, phoneText, carrierText, dateText,
                        remindTimeText, dayCountText, newInstance));

                // 车牌号码的点击事件
                InsuranceCarClickListener carMod = new InsuranceCarClickListener(this, carText, newInstance);
                // Text and arrow button share one listener, so tapping either opens the same
                // editor.
                carText.setOnClickListener(carMod);
                carBtn.setOnClickListener(carMod);

                // 电话的点击事件
                InsurancePhoneClickListener phoneMod = new InsurancePhoneClickListener(this, phoneText, newInstance);
                phoneText.setOnClickListener(phoneMod);
                phoneBtn.setOnClickListener(phoneMod);

                // 保险公司的点击事件
                InsuranceCompanyClickListener carrierMod = new InsuranceCompanyClickListener(this, carrierText,
                        newInstance);
                carrierText.setOnClickListener(carrierMod);
                carrierBtn.setOnClickListener(carrierMod);

                // 日期的点击事件
                InsuranceDateClickListener dateMod = new InsuranceDateClickListener(this, dateText, newInstance);
                dateText.setOnClickListener(dateMod);
                dateBtn.setOnClickListener(dateMod);

                // 提醒时间的点击事件
                InsuranceRemindTimeClickListener remindTimeMod = new InsuranceRemindTimeClickListener(this,
                        remindTimeText, newInstance);
                remindTimeText.setOnClickListener(remindTimeMod);
                remindTimeBtn.setOnClickListener(remindTimeMod);

                // 还有的点击事件
                InsuranceDayCountClickListener dayCountMod = new InsuranceDayCountClickListener(this, dayCountText,
                        newInstance);
                dayCountText.setOnClickListener(dayCountMod);
                dayCountBtn.setOnClickListener(dayCountMod);

                // 数据修改监听器
                dataWatcher = new InsuranceDataWatcher(this, newInstance, oldInstance);
                break;
            }
            // 保养提醒
            case 3355532: {
                // The maintenance case follows the same steps as insurance, with next mileage and
                // next date in place of phone, company and date.
                id = intent.getStringExtra("__remind_id__");
                LogUtils.log("TomWu", "初始化保养界面,id=" + id);
                MaintenanceRecord record = null;
                RemindGroup serviceHelper = MyApplication.getInstance().getServiceHelper();
                // 初始化布局
                View remindTypeCarMaintain = findViewById(R.id.remind_type_car_maintain);
                View remindTypeCarValidation = findViewById(R.id.remind_type_car_validation);
                View remindTypeInsurance = findViewById(R.id.remind_type_insurance);
                remindTypeCarMaintain.setVisibility(View.VISIBLE);
                remindTypeCarValidation.setVisibility(View.GONE);
                remindTypeInsurance.setVisibility(View.GONE);
                // 标题左边的提醒打开开关
                CheckBox panelCheckBox = (CheckBox) remindTypeCarMaintain.findViewById(R.id.remind_panel_checkbox);
                // 车牌号码
                EditText carText = (EditText) remindTypeCarMaintain.findViewById(R.id.remind_item_line1).findViewById(
                        R.id.remind_item_text2);
                // 下次里程
                EditText nextMileageText = (EditText) remindTypeCarMaintain.findViewById(R.id.remind_item_line2)
                        .findViewById(R.id.remind_item_text2);
                // 下次时间
                EditText nextTimeText = (EditText) remindTypeCarMaintain.findViewById(R.id.remind_item_line3)
                        .findViewById(R.id.remind_item_text2);
                // 提醒时间
                EditText remindTimeText = (EditText) remindTypeCarMaintain.findViewById(R.id.remind_item_line4)
                        .findViewById(R.id.remind_item_text2);
                // 还有
                EditText dayCountText = (EditText) remindTypeCarMaintain.findViewById(R.id.remind_item_line5)
                        .findViewById(R.id.remind_item_text2);
                // 车牌号码 向右的按钮
                Button carBtn = (Button) remindTypeCarMaintain.findViewById(R.id.remind_item_line1).findViewById(
                        R.id.remind_item_btn);
                // 下次里程 向右的按钮
                Button nextMileageBtn = (Button) remindTypeCarMaintain.findViewById(R.id.remind_item_line2).findViewById(
                        R.id.remind_item_btn);
                // 下此时间 向右的按钮
                Button nextTimeBtn = (Button) remindTypeCarMaintain.findViewById(R.id.remind_item_line3).findViewById(
                        R.id.remind_item_btn);
                // 提醒时间 向右的按钮
                Button remindTimeBtn = (Button) remindTypeCarMaintain.findViewById(R.id.remind_item_line4).findViewById(
                        R.id.remind_item_btn);
                // 还有 向右的按钮
                Button dayCountBtn = (Button) remindTypeCarMaintain.findViewById(R.id.remind_item_line5).findViewById(
                        R.id.remind_item_btn);
                if (CommonUtils.isNotEmpty(id)) {
                    // A null result here also falls through to a fresh MaintenanceRecord.
                    record = serviceHelper.getMaintenanceRecord(id);
                }
                // 如果没有数据 初始化
                if (record == null) {
                    record = new MaintenanceRecord();
                    // The same one-car prefill rule as the insurance form.
                    if (WeizhangManager.getInstance().getCarList().size() == 1) {
                        String fullCarNumber = ((Car) WeizhangManager.getInstance().getCarList().get(0))
                                .getFullCarNumber();
                        carText.setText(fullCarNumber);
                        record.setCarNumber(fullCarNumber);
                    } else {
                        carText.setText(null);
                    }
                    nextMileageText.setText(null);
                    nextTimeText.setText(null);
                } else {
                    carText.setText(record.getCarNumber());
                    // The next mileage is shown as returned by the record, with no formatting.
                    nextMileageText.setText(record.getNextMileage());
                    // The "next time" row shows the record's date in the same yyyy-MM-dd form.
                    nextTimeText.setText(CommonUtils.formatDate(record.getDate(), "yyyy-MM-dd"));
                    boolean isRemind = record.isRemind();
                    carBtn.setEnabled(isRemind);
                    nextMileageBtn.setEnabled(isRemind);
                    nextTimeBtn.setEnabled(isRemind);
                    remindTimeBtn.setEnabled(isRemind);
                    dayCountBtn.setEnabled(isRemind);
                    carText.setEnabled(isRemind);
                    nextMileageText.setEnabled(isRemind);
                    nextTimeText.setEnabled(isRemind);
                    remindTimeText.setEnabled(isRemind);
                    dayCountText.setEnabled(isRemind);
                }
                panelCheckBox.setChecked(record.isRemind());
                remindTimeText.setText(formatTime(record.getRemindHour(), record.getRemindMinute()));
                dayCountText.setText(formatDayCount(record.getDayCount()));

                // The same copy pair as in the insurance case: the working copy for the listeners,
                // the loaded state for the watcher.
                final MaintenanceRecord newInstance = record.copy();
                final MaintenanceRecord oldInstance = record.copy();

                // 打开提醒开关时更改界面样式的点击事件
                panelCheckBox.setOnClickListener(new MaintenanceSwitchListener(this, panelCheckBox, carBtn,
                        nextMileageBtn, nextTimeBtn, remindTimeBtn, dayCountBtn, carText, nextMileageText,
                        nextTimeText, remindTimeText, dayCountText, newInstance));

                // 车牌号码的点击事件
                MaintenanceCarClickListener carMod = new MaintenanceCarClickListener(this, carText, newInstance);
                carText.setOnClickListener(carMod);
                carBtn.setOnClickListener(carMod);

                // 下次里程的点击事件
                MaintenanceMileageClickListener nextMileageMod = new MaintenanceMileageClickListener(this,
                        nextMileageText, newInstance);
                nextMileageText.setOnClickListener(nextMileageMod);
                nextMileageBtn.setOnClickListener(nextMileageMod);

                // 下次时间的点击事件
                MaintenanceDateClickListener nextTimeMod = new MaintenanceDateClickListener(this, nextTimeText,
                        newInstance);
                nextTimeText.setOnClickListener(nextTimeMod);
                nextTimeBtn.setOnClickListener(nextTimeMod);

                // 提醒时间的点击事件
                MaintenanceRemindTimeClickListener remindTimeMod = new MaintenanceRemindTimeClickListener(this,
                        remindTimeText, newInstance);
                remindTimeText.setOnClickListener(remindTimeMod);
                remindTimeBtn.setOnClickListener(remindTimeMod);

                // 还有的点击事件
                MaintenanceDayCountClickListener dayCountMod = new MaintenanceDayCountClickListener(this,
                        dayCountText, newInstance);
                dayCountText.setOnClickListener(dayCountMod);
                dayCountBtn.setOnClickListener(dayCountMod);

                // Maintenance watcher; confirmSaveOrExit reads it through the DataWatcher field.
                dataWatcher = new MaintenanceDataWatcher(this, newInstance, oldInstance);
                break;
            }
            // 年检提醒
            case 2432412: {
                // The inspection case has four rows: car, check date, remind time and day count.
                id = intent.getStringExtra("__remind_id__");
                LogUtils.log("TomWu", "初始化年检界面,id=" + id);
                InspectionRecord record = null;
                RemindGroup serviceHelper = MyApplication.getInstance().getServiceHelper();
                // 初始化布局
                View remindTypeCarMaintain = findViewById(R.id.remind_type_car_maintain);
                View remindTypeCarValidation = findViewById(R.id.remind_type_car_validation);
                View remindTypeInsurance = findViewById(R.id.remind_type_insurance);
                remindTypeCarMaintain.setVisibility(View.GONE);
                remindTypeCarValidation.setVisibility(View.VISIBLE);
                remindTypeInsurance.setVisibility(View.GONE);
                // 标题左边开关
                CheckBox panelCheckBox = (CheckBox) remindTypeCarValidation.findViewById(R.id.remind_panel_checkbox);
                // 车牌号码
                EditText carText = (EditText) remindTypeCarValidation.findViewById(R.id.remind_item_line1).findViewById(
                        R.id.remind_item_text2);
                // 检测时间
                EditText checkTimeText = (EditText) remindTypeCarValidation.findViewById(R.id.remind_item_line2)
                        .findViewById(R.id.remind_item_text2);
                // 提醒时间
                EditText remindTimeText = (EditText) remindTypeCarValidation.findViewById(R.id.remind_item_line3)
                        .findViewById(R.id.remind_item_text2);
                // 还有
                EditText dayCountText = (EditText) remindTypeCarValidation.findViewById(R.id.remind_item_line4)
                        .findViewById(R.id.remind_item_text2);
                // 车牌号码 向右的按钮
                Button carBtn = (Button) remindTypeCarValidation.findViewById(R.id.remind_item_line1).findViewById(
                        R.id.remind_item_btn);
                // 检查时间 向右的按钮
                Button checkTimeBtn = (Button) remindTypeCarValidation.findViewById(R.id.remind_item_line2)
                        .findViewById(R.id.remind_item_btn);
                // 提醒时间 向右的按钮
                Button remindTimeBtn = (Button) remindTypeCarValidation.findViewById(R.id.remind_item_line3)
                        .findViewById(R.id.remind_item_btn);
                // 还有 向右的按钮
                Button dayCountBtn = (Button) remindTypeCarValidation.findViewById(R.id.remind_item_line4).findViewById(
                        R.id.remind_item_btn);
                // 初始化数据
                if (CommonUtils.isNotEmpty(id)) {
                    // Found only for a non-empty id; otherwise a fresh InspectionRecord is used.
                    record = serviceHelper.getInspectionRecord(id);
                }
                // 如果没有数据,初始化
                if (record == null) {
                    record = new InspectionRecord();
                    // 只有一辆车时默认填入其车牌
                    if (WeizhangManager.getInstance().getCarList().size() == 1) {
                        String fullCarNumber = ((Car) WeizhangManager.getInstance().getCarList().get(0))
                                .getFullCarNumber();
                        carText.setText(fullCarNumber);
                        record.setCarNumber(fullCarNumber);
                    } else {
                        carText.setText(null);
                    }
                    checkTimeText.setText(null);
                } else {
                    carText.setText(record.getCarNumber());
                    // The check date uses the record's date field, in the same yyyy-MM-dd form as
                    // the other kinds.
                    checkTimeText.setText(CommonUtils.formatDate(record.getDate(), "yyyy-MM-dd"));
                    boolean isRemind = record.isRemind();
                    carBtn.setEnabled(isRemind);
                    checkTimeBtn.setEnabled(isRemind);
                    remindTimeBtn.setEnabled(isRemind);
                    dayCountBtn.setEnabled(isRemind);
                    carText.setEnabled(isRemind);
                    checkTimeText.setEnabled(isRemind);
                    remindTimeText.setEnabled(isRemind);
                    dayCountText.setEnabled(isRemind);
                }
                panelCheckBox.setChecked(record.isRemind());
                remindTimeText.setText(formatTime(record.getRemindHour(), record.getRemindMinute()));
                dayCountText.setText(formatDayCount(record.getDayCount()));

                // Working copy and loaded-state copy, used as in the other two cases.
                final InspectionRecord newInstance = record.copy();
                final InspectionRecord oldInstance = record.copy();

                // 打开提醒开关时更改界面样式的点击事件
                panelCheckBox.setOnClickListener(new InspectionSwitchListener(this, panelCheckBox, carBtn,
                        checkTimeBtn, remindTimeBtn, dayCountBtn, carText, checkTimeText, remindTimeText,
                        dayCountText, newInstance));

                // 车牌号码的点击事件
                InspectionCarClickListener carMod = new InspectionCarClickListener(this, carText, newInstance);
                carText.setOnClickListener(carMod);
                carBtn.setOnClickListener(carMod);

                // 检查时间的点击事件
                InspectionDateClickListener checkTimeMod = new InspectionDateClickListener(this, checkTimeText,
                        newInstance);
                checkTimeText.setOnClickListener(checkTimeMod);
                checkTimeBtn.setOnClickListener(checkTimeMod);

                // 提醒时间的点击事件
                InspectionRemindTimeClickListener remindTimeMod = new InspectionRemindTimeClickListener(this,
                        remindTimeText, newInstance);
                remindTimeText.setOnClickListener(remindTimeMod);
                remindTimeBtn.setOnClickListener(remindTimeMod);

                // 还有的点击事件
                InspectionDayCountClickListener dayCountMod = new InspectionDayCountClickListener(this, dayCountText,
                        newInstance);
                dayCountText.setOnClickListener(dayCountMod);
                dayCountBtn.setOnClickListener(dayCountMod);

                // Inspection watcher replaces whatever an earlier call set.
                dataWatcher = new InspectionDataWatcher(this, newInstance, oldInstance);
                break;
            }
            // Unknown types leave the layout and dataWatcher exactly as they were.
            default:
                break;
        }
    }

    /**
     * 弹出车辆选择列表，没有车辆时提示先添加
     */
    static void showCarDialog(Remind remind, TextView view, RemindRecord record) {
        // Car list from WeizhangManager; its order decides the order of the dialog's rows.
        List list = WeizhangManager.getInstance().getCarList();
        // With no cars only a toast appears; no dialog opens and dialogShowing stays untouched.
        if (CommonUtils.isEmpty(list)) {
            remind.showToast("当前车辆为空，请先添加车辆！");
        } else if (!remind.dialogShowing) {
            remind.dialogShowing = true;
            Dialog dialog = new Dialog(remind);
            ListView listView = new ListView(remind);
            listView.setCacheColorHint(0);
            // Built in the same order as list, so a clicked position maps back to the same car.
            List carNumbers = new ArrayList<>();
            for (Car car : (List<Car>) list) {
                carNumbers.add(car.getFullCarNumber());
            }
            listView.setAdapter(new ArrayAdapter(remind, R.layout.simple_list_item, carNumbers));
            // The select listener gets the labels, the target text view, the working record and
            // the dialog it belongs to.
            listView.setOnItemClickListener(new CarSelectListener(remind, carNumbers, view, record, dialog));
            dialog.setTitle("请选择车辆");
            dialog.setContentView(listView);
            dialog.setOnDismissListener(new CarDialogDismissListener(remind));
            dialog.show();
        }
    }

    /**
     * Static access to the private showToast for callers outside this class.
     */
    static void toast(Remind remind, String message) {
        remind.showToast(message);
    }

    /**
     * 弹出带标题的选项列表
     */
    static void showOptionDialog(Remind remind, String title, TextView view, RemindRecord record, String optionKey,
            List options) {
        // The same one-dialog guard as the car list.
        if (!remind.dialogShowing) {
            remind.dialogShowing = true;
            Dialog dialog = new Dialog(remind);
            ListView listView = new ListView(remind);
            listView.setCacheColorHint(0);
            listView.setAdapter(new ArrayAdapter(remind, R.layout.simple_list_item, options));
            // optionKey is passed to the select listener together with the options, the view and
            // the record.
            listView.setOnItemClickListener(new OptionSelectListener(remind, options, view, record, optionKey,
                    dialog));
            dialog.setTitle(title);
            dialog.setContentView(listView);
            dialog.setOnDismissListener(new OptionDialogDismissListener(remind));
            dialog.show();
        }
    }

    /**
     * Short toast shown in this activity's context.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 提醒时间 ？:?
     */
    static String formatTime(int hour, int minute) {
        // Pads each part to two digits: (7, 5) gives "07:05" and (13, 30) gives "13:30"; values of
        // 10 or more are written as they are.
        StringBuilder sb = new StringBuilder();
        if (hour < 10)
            sb.append("0");
        sb.append(hour).append(":");
        if (minute < 10)
            sb.append("0");
        sb.append(minute);
        return sb.toString();
    }

    /**
     * 弹出日期选择，默认为记录中的日期
     */
    static void showDateDialog(Remind remind, TextView view, RemindRecord record) {
        if (!remind.dialogShowing) {
            remind.dialogShowing = true;
            // Starts from the current date and time when the record has no date yet.
            Calendar calendar = Calendar.getInstance();
            if (record.getDate() != null) {
                calendar.setTime(record.getDate());
            }
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through
            // unchanged; the same calendar is handed to the set listener.
            DatePickerDialog dialog = new DatePickerDialog(remind, new DateSetListener(remind, calendar, view, record),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setOnDismissListener(new DateDialogDismissListener(remind));
            dialog.show();
        }
    }

    /**
     * The only shown method that clears the dialog flag; without this reset, no further dialog
     * would open.
     */
    static void clearDialogShowing(Remind remind) {
        remind.dialogShowing = false;
    }

    /**
     * 弹出提醒时间选择（24小时制）
     */
    static void showTimeDialog(Remind remind, TextView view, RemindRecord record) {
        if (!remind.dialogShowing) {
            remind.dialogShowing = true;
            // The last argument true gives a 24-hour picker that starts at the record's stored
            // hour and minute.
            TimePickerDialog dialog = new TimePickerDialog(remind, new TimeSetListener(remind, record, view),
                    record.getRemindHour(), record.getRemindMinute(), true);
            dialog.setOnDismissListener(new TimeDialogDismissListener(remind));
            dialog.show();
        }
    }

    /**
     * 弹出提前天数选择列表（当天到9天）
     */
    static void showDayCountDialog(Remind remind, TextView view, RemindRecord record) {
        // The loop builds ten entries for 0 to 9 days, so each list position equals its day count:
        // position 0 is "当天" and position 9 is "9天".
        int dayCount = 0;
        if (!remind.dialogShowing) {
            remind.dialogShowing = true;
            Dialog dialog = new Dialog(remind);
            ListView listView = new ListView(remind);
            listView.setCacheColorHint(0);
            List dayCounts = new ArrayList<>();
            for (; dayCount < 10; dayCount++) {
                dayCounts.add(formatDayCount(dayCount));
            }
            listView.setAdapter(new ArrayAdapter(remind, R.layout.simple_list_item, dayCounts));
            listView.setOnItemClickListener(new DayCountSelectListener(remind, dayCounts, view, record, dialog));
            dialog.setTitle("请选择提前天数");
            dialog.setContentView(listView);
            dialog.setOnDismissListener(new DayCountDialogDismissListener(remind));
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.remind);

        // 返回按钮的点击事件
        findViewById(R.id.top_back).setOnClickListener(new RemindBackListener(this));
        // 顶部按钮的点击事件
        findViewById(R.id.top_btn).setOnClickListener(new SaveClickListener(this));
        // Runs after the top buttons are wired, and uses the intent that started the activity.
        setupFromIntent(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over so unsaved changes can be confirmed; returning true stops the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmSaveOrExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() is not updated here; the new intent is passed straight to setupFromIntent,
        // which reuses the current views.
        super.onNewIntent(intent);
        LogUtils.log("TomWu", "OnNewIntent.....");
        setupFromIntent(intent);
    }

    /**
     * Shared by all the static dialog helpers; volatile, and set to true before each dialog opens.
     */
    volatile boolean dialogShowing;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
