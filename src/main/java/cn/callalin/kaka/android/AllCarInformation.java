/*
 * Edits one stored car. onCreate finds the car whose full plate and search type match the intent
 * extras, works on a clone of it, and fills the form from that clone and from a preference entry
 * holding registration date, price and insurance expiry joined by colons. It also builds one rule
 * input view for each item of the selected traffic authority's city rule. The prefix, car type and
 * city pickers report back through onActivityResult under request codes 100, 101 and 103, and
 * dates are picked in wheel dialogs. saveCar validates the form, copies it into the clone, saves
 * it through the manager and rewrites the preference entry. Every back path goes through
 * checkAndExit, which compares the form with the stored values before leaving.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.util.CityRuleManager;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.ui.wheel.WheelView;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.util.BitmapLoader;
import cn.callalin.kaka.android.util.RestrictionHelper;
import cn.callalin.kaka.android.ui.CarInfoItemView;
import cn.callalin.sdk.weizhang.model.CityRule;
import cn.callalin.sdk.weizhang.model.RuleItem;
import cn.callalin.sdk.weizhang.model.exception.RuleValidationException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑车辆信息
 */
public class AllCarInformation extends Activity  implements View.OnClickListener{
    private TextView jiaoGuanJuText;
    private ImageView carImage;
    private TextView brandText;
    private TextView descriptionText;
    private TextView carPrefixText;
    EditText carNumberEdit;
    TextView registYearText;
    private EditText priceEdit;
    TextView expiredMonthText;
    private LinearLayout mainPanel;

    /**
     * Replaced on each loadCityRules call; stays null when no rule exists for the chosen city.
     */
    private CityRule cityRule;
    /**
     * Holds CarInfoItemView instances in the same order as mainPanel's children; both are cleared
     * and rebuilt together.
     */
    private List questionViews = new ArrayList();
    /**
     * Car type at the moment the screen opened; checkAndExit compares it with the clone's current
     * type to detect a new car-type pick.
     */
    private String originalType;
    /**
     * Authority name at open, compared with the text view in checkAndExit rather than with the
     * car.
     */
    String initialJiaoGuanJu;

    /**
     * Read from the "CANgoback" extra, true when absent; when false, checkAndExit only shows a
     * prompt and never finishes.
     */
    private boolean canGoBack;
    /**
     * A clone of the matched stored car; edits land here and reach storage only through saveCar.
     */
    Car car;

    /**
     * 加载城市规则
     */
    private void loadCityRules(String cityForRule) {
        // A null rule means the city is unsupported, and the else branch shows an alert instead of
        // building inputs.
        cityRule = CityRuleManager.getCityRule(cityForRule);
        if (cityRule != null) {
            // Clearing both the list and the panel keeps the views that saveCar iterates identical
            // to the ones on screen.
            questionViews.clear();
            mainPanel.removeAllViews();
            List list = cityRule.getItems();
            if (!NetUtils.isEmptyList(list)) {
                // Acts as a once-only flag. The rule's unit goes to the first item whose key is
                // not vin, ein or certno, and every other item gets an empty unit; for keys vin,
                // x, y only x gets it.
                int produceYearCount = 0;
                for (RuleItem item : (List<RuleItem>) list) {
                    String unit = "";
                    if (produceYearCount == 0 && !"vin".equals(item.getKey())
                            && !"ein".equals(item.getKey()) && !"certno".equals(item.getKey())) {
                        unit = cityRule.getUnit();
                        produceYearCount = 1;
                    }
                    CarInfoItemView itemView = new CarInfoItemView(this, item, unit);
                    // Prefills each input from the value the car already stores under the same
                    // key, so rebuilding after a city change keeps known values.
                    String historyData = car.getParam(item.getKey());
                    if (historyData != null) {
                        itemView.setValue(historyData);
                    }
                    questionViews.add(itemView);
                    this.mainPanel.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            mainPanel.requestLayout();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确认");
            builder.setMessage("当前城市暂时不被支持，请稍侯再试！");
            builder.setPositiveButton("确定", new LoadFailedOkListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * 验证规则输入情况
     * @return 错误信息，全部通过时为null
     */
    private String validateQuestions() {
        // Checks the car object, not the form; saveCar copies the plate text into the car only
        // after this passes, so the car's previous plate is what is tested here.
        if (NetUtils.isEmpty(car.getJiaoGuanJu())) {
            return "交管局未设置！";
        }
        if (NetUtils.isEmpty(car.getCarNumber())) {
            return "车牌号未设置！";
        }

        // Stops at the first failing item in panel order and returns its exception message as the
        // error text.
        for (CarInfoItemView itemView : (List<CarInfoItemView>) questionViews) {
            try {
                itemView.validate();
            } catch (RuleValidationException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        return null;
    }


    /**
     * Parses a text asset in which a line starting with '#' opens an entry named by the rest of
     * the line, and the lines that follow form its value. For "#A", "x", "y", "#B", "z" the result
     * is A→"x\ny" and B→"z".
     */
    private List loadQuestionsFromAssets() {
        List questions = new ArrayList();
        BufferedReader reader = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("data/edit_car_question.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = null;
            OptionItem item = null;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    // An entry with no body lines is never added, because the buffer is empty when
                    // the next '#' line replaces it.
                    if (sb.length() > 0) {
                        item.value = sb.toString().trim();
                        questions.add(item);
                        sb.delete(0, sb.length());
                    }
                    item = new OptionItem();
                    item.name = line.substring(1);
                } else {
                    sb.append(line).append("\n");
                }
            }

            // Flushes the final entry, which has no following '#' line to trigger it.
            if (sb.length() > 0) {
                item.value = sb.toString().trim();
                questions.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return questions;
    }
    /**
     * 注册信息 提示对话框
     */

    private void showTipDialog(String title){
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View mView = View.inflate(this, R.layout.edit_car_tips_dialog, null);
        //为动态加载的dialog添加点击事件
        ImageView image = (ImageView) mView.findViewById(R.id.image);
        TextView tv_title = (TextView) mView.findViewById(R.id.title);
        TextView tv_content = (TextView) mView.findViewById(R.id.content);
        String tvTitle = "";
        String tvContent = "";
        // Rereads the asset on every call; the first entry whose name contains the given title
        // wins, and with no match both texts stay empty.
        List<OptionItem> dataList = loadQuestionsFromAssets();
        for(OptionItem item : dataList){
            if(((String) item.name).contains(title)){
                tvTitle = (String) item.name;
                tvContent = (String) item.value;
                break;
            }
        }
        tv_title.setText(tvTitle);
        tv_content.setText(tvContent);
        // The illustration is shown only for the registration-date tip and hidden otherwise.
        if(tvTitle.contains("注册日期")){
            image.setImageResource(R.drawable.register);
        }else{
            image.setVisibility(View.GONE);
        }
        mView.findViewById(R.id.btn_dialog_close1).setOnClickListener(new TipDialogCloseListener(this, dialog));
        dialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Produces twelve entries "01" to "12" whose label and value are the same; 9 becomes "09" and
     * 10 stays "10".
     */
    private static List createMonthList() {
        List list = new ArrayList();
        for (int i = 1; i <= 12; i++) {
            if (i >= 10) {
                list.add(new OptionItem(i + "", i + ""));
            } else {
                list.add(new OptionItem("0" + i, "0" + i));
            }
        }
        return list;
    }

    /**
     * 滚动选择器 例如保险日期
     */

    private void showMonthPicker() {
        List monthsList = createMonthList();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("请选择月份");
        View view = View.inflate(this, R.layout.dialog_datepicker, null);
        alertDialogBuilder.setView(view);
        WheelView wvPicker = (WheelView) view.findViewById(R.id.my_wheel);
        // The same list goes to the adapter and the confirm listener, so a wheel index maps to the
        // same entry in both.
        wvPicker.setAdapter(new MonthWheelAdapter(this, this, monthsList));
        alertDialogBuilder.setPositiveButton("确认", new MonthConfirmListener(this, wvPicker, monthsList));
        alertDialogBuilder.setNegativeButton("取消", new MonthCancelListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        //按屏幕尺寸设置dialog的宽高
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.height = (int) (display.getHeight() * 0.7);
        p.width = (int) (display.getWidth() * 0.9);
        alertDialog.getWindow().setAttributes(p);
    }

    /**
     * 按日期的位数生成List集合
     */
    private static List createDayList() {
        // Always 31 zero-padded entries whatever the month; "01" to "09", then "10" to "31".
        List list = new ArrayList();
        int maxDay = 31;//一个月最多有31天
        for (int i = 1; i <= maxDay; i++) {
            if (i < 10) {
                list.add(new OptionItem("0" + i, "0" + i));
            } else {
                list.add(new OptionItem(i + "", i + ""));
            }
        }
        return list;
    }

    /**
     * 选择年份 弹出框
     */
    private void showYearPicker() {


        {
            // Fifteen years in descending order: index 0 is the current year and index 14 is
            // fourteen years earlier.
            List years = new ArrayList();
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 0; i < 15; i++) {
                years.add(new OptionItem(thisYear + "", thisYear + ""));
                thisYear--;
            }


            List months = createMonthList();
            List dayList = createDayList();


            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AllCarInformation.this);
            alertDialogBuilder.setTitle("请选择年份");

            View view = View.inflate(AllCarInformation.this, R.layout.date_time_selector, null);

            alertDialogBuilder.setView(view);
            WheelView wvYear = (WheelView) view.findViewById(R.id.wheel_date);
            WheelView wvMonth = (WheelView) view.findViewById(R.id.wheel_hour);
            WheelView wvDay = (WheelView) view.findViewById(R.id.wheel_minute);
            wvYear.setAdapter(new YearWheelAdapter(this, this, years));
            wvMonth.setAdapter(new HourWheelAdapter(this, this, months));
            wvDay.setAdapter(new MinuteWheelAdapter(this, this, dayList));
            // The listener receives each list together with its wheel so it can turn the three
            // wheel positions into values.
            alertDialogBuilder.setPositiveButton("确认", new DateConfirmListener(this, years, wvYear, months, wvMonth, dayList, wvDay));
            alertDialogBuilder.setNegativeButton("取消", new DateCancelListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            //按屏幕尺寸设置dialog的宽高
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
            p.height = (int) (display.getHeight() * 0.7);
            p.width = (int) (display.getWidth() * 0.9);
            alertDialog.getWindow().setAttributes(p);
        }
    }

    /**
     * 按返回键时检查车辆信息
     */
    private void checkAndExit(){
        // When going back is disallowed, the user only gets a prompt and the method returns
        // without comparing or finishing.
        if(!canGoBack){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确认");
            builder.setMessage("请完善您的爱车信息！");
            builder.setPositiveButton("知道了", new UnsavedTipOkListener(this));
            builder.create().show();
            return;
        }
        // Stored values start empty, so an empty form field counts as unchanged when nothing was
        // stored.
        String carPrefix = car.getCarNumberPrefix();
        String carNo = car.getCarNumber();
        String registrationDate = "";
        String price = "";
        String expiredMonth = "";

        // The preference key is the full plate joined with the search type, the same key that
        // onCreate reads and saveCar writes.
        String listTitle = car.getFullCarNumber()+car.getSearchCarType();
        String infomation = NetUtils.getPreference("car_info_share", listTitle, "");

        // Only a three-part entry is parsed; a "?" part means that value was saved empty.
        if(NetUtils.isNotEmpty(infomation)&& infomation.split(":")!=null && infomation.split(":").length == 3){
            String[] items = infomation.split(":");

            if(!"?".equals(items[0])){
                registrationDate = items[0];
            }

            if(!"?".equals(items[1])){
                price = items[1];
            }

            if(!"?".equals(items[2])){
                // The expiry is saved as yyyy-MM-dd. Its middle part is parsed to drop the leading
                // zero, so "03" becomes "3" to match the form text once its month suffix is
                // removed.
                expiredMonth = items[2].split("-")[1];
                expiredMonth = ""+Integer.parseInt(expiredMonth);
            }

        }
        // Despite its name, the flag is true only while nothing differs: it starts from the type
        // comparison and the first mismatching field clears it.
        boolean isEdited = false;
        isEdited = originalType.equals(car.getType());
        if (isEdited && !carNo.equals(carNumberEdit.getText().toString())) {
            isEdited = false;
        } else if (isEdited && !carPrefix.equals(carPrefixText.getText().toString())) {
            isEdited = false;
        }else if (isEdited && !registrationDate.equals(registYearText.getText().toString())) {
            isEdited = false;
        }else if (isEdited && !initialJiaoGuanJu.equals(jiaoGuanJuText.getText().toString())) {
                isEdited = false;
        }else if (isEdited && !price.equals(priceEdit.getText().toString())) {
                isEdited = false;
        } else if (isEdited){
            // The expiry text carries a month suffix that is stripped before comparing with the
            // stored month number.
            String exMonth = expiredMonthText.getText().toString().replace("月", "");
            if (isEdited && !expiredMonth.equals(exMonth)) {
                isEdited = false;
            }
        }
        // An unchanged form closes at once; otherwise the user is asked whether to save.
        if (isEdited) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确认");
            builder.setMessage("当前车辆信息已修改，是否保存？");
            builder.setPositiveButton("确定", new SaveConfirmListener(this));
            builder.setNegativeButton("取消", new SaveCancelListener(this));
            builder.create().show();
        }
    }
    /**
     * Failures such as having no focused view are caught and logged, so callers never need to
     * check focus first.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    final  void saveCar() {
        hideKeyboard();
        String carNo = carNumberEdit.getText().toString();
        if (NetUtils.isEmpty(carNo)) {
            NetUtils.showToast(this, "车牌号未设置！");
            return;
        }

        // Plates shorter than six characters are rejected before any lookup.
        if (carNo.length() < 6) {
            NetUtils.showToast(this, "请输入正确车牌号！");
            return;
        }

        String newNumber = carPrefixText.getText().toString() + carNo.toUpperCase();
        // The duplicate scan runs only when the plate changed, so re-saving a car's own plate
        // never matches itself.
        if (!car.getFullCarNumber().equals(newNumber)) {
            List list = WeizhangManager.getInstance().getCars();
            for (Car item : (List<Car>) list) {
                if (item.getFullCarNumber().equals(newNumber)) {
                    NetUtils.showToast(this, "保存出错，车牌已存在！");
                    return;
                }
            }
        }
        String price = priceEdit.getText().toString();
        // Price is optional; only a non-empty value is checked.
        if(NetUtils.isNotEmpty(price)){
            if(!EditCarInfoStepOne.isValidPrice(price)){
                NetUtils.showToast(this, "购车价格设置错误！");
                return;
            }
        }
        String errorMsg = validateQuestions();
        if (errorMsg != null) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Rule values are copied into the car only after every check has passed, so a rejected
        // save leaves the clone's parameters as they were.
        for (CarInfoItemView itemView : (List<CarInfoItemView>) questionViews) {
            car.updateParam(itemView.getKey(), String.valueOf(itemView.getValue()));
        }
        car.setCarNumber(carNo.toUpperCase());
        car.setCarNumberPrefix(carPrefixText.getText().toString());

        // On a failed save a toast is shown and the screen still closes.
        if (WeizhangManager.getInstance().saveCar(car)) {
            //保存失效日期
            int month = -1;
            // A month text such as "3月" becomes 3; text that does not parse gives -1 and no expiry
            // date.
            String monthStr = expiredMonthText.getText().toString().replace("月", "");
            month = NetUtils.parseInt(monthStr, -1);
            Calendar calendar = null;
            if(month != -1){
                calendar = Calendar.getInstance();
                // The day is set to 1 before the month so that a current day like 31 cannot roll
                // into the next month. The day then becomes that month's last day in the current
                // year, for example day 28 or 29 for month 2, at 23:59.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, month-1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
            }
            //以下为已选属性
            String OldRegis = "";//原先保存的注册日期
            String OldInsurance= "";//原先保存的车险到期日期

            // Built after the plate was copied into the car, so a changed plate reads and writes
            // the entry under the new key.
            String listTitle = car.getFullCarNumber()+car.getSearchCarType();
            String infomation = NetUtils.getPreference("car_info_share", listTitle , "");

            if(NetUtils.isNotEmpty(infomation) && infomation.split(":")!=null && infomation.split(":").length > 0){
                String[] items = infomation.split(":");

                if(!"?".equals(items[0])){
                    OldRegis = items[0];
                }

                if(!"?".equals(items[2])){
                    OldInsurance = items[2];
                }
            }

            // "?" marks a missing expiry, just as empty registration and price become "?", giving
            // an entry like "?:?:?" when all three are blank.
            String year_month = calendar!=null ? new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()):"?";
            String registrationDate = registYearText.getText().toString();
            if (NetUtils.isEmpty(registrationDate))registrationDate = "?";
            if (NetUtils.isEmpty(price))price = "?";
            String value = registrationDate + ":" + price + ":" + year_month;
            NetUtils.putPreference("car_info_share", listTitle, value);


            //若原先保存的日期与当前输入的日期相异，则通知更新
            if(!OldRegis.equals(registYearText.getText().toString())){
                RestrictionHelper.onRegistrationDateChanged(car.getFullCarNumber(),car.getSearchCarType(),null,true);
                RestrictionHelper.onRegistrationDateChanged(car.getFullCarNumber(),car.getSearchCarType(),null,false);
            }
            // An old "?" expiry leaves OldInsurance empty, so having no expiry before and none now
            // fires no insurance notice.
            if(!OldInsurance.equals(calendar != null ? year_month : "")){
                RestrictionHelper.onInsuranceDateChanged(car,null,true);
                RestrictionHelper.onInsuranceDateChanged(car,null,false);
            }
            finish();
        } else {
            Toast.makeText(this, "保存车辆信息出错！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks leave everything unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                // Plate prefix pick: after setting it, focus returns to the plate field, the soft
                // keyboard is requested and the cursor is moved to the end of any existing text.
                case 100:
                    String carPrefix ;
                    carPrefix = data.getExtras().getString("__car_number_prefix__");
                    carPrefixText.setText(carPrefix);

                    Editable ea = carNumberEdit.getText();
                    carNumberEdit.requestFocus();
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (ea.length() > 0) {
                        Selection.setSelection(ea, ea.length());
                    }
                    break;
                // The car-type picker answers in two shapes. When "SMALLcAR" is true, a nested
                // intent under "backData_" carries brand and icon paths and the search type
                // becomes "02". Otherwise "backData_" is a plain string and fixed asset images are
                // used.
                case 101:
                    brandText.setVisibility(View.VISIBLE);

                    boolean flag = data.getBooleanExtra("SMALLcAR",false);
                    if(flag){
                        data = data.getParcelableExtra("backData_");
                        if(data != null){
                            String brand = data.getStringExtra("__select_car_brand__");
                            String iconPath = data.getStringExtra("__select_car_image__");
                            String bigIconPath = data.getStringExtra("default_car_image_path");
                            car.setSearchCarType("02");
                            car.setBrand(brand);
                            car.setType(brand);
                            car.setBigIconInApp(true);
                            car.setBigIconPath(bigIconPath);
                            car.setIconInApp(true);
                            car.setIconPath(iconPath);
                            brandText.setText(brand);
                            descriptionText.setVisibility(View.GONE);
                            // Prefers the bitmap from the small icon path and falls back to an
                            // asset drawable from the large path; if both are missing the old
                            // image stays.
                            Bitmap bitmap = BitmapLoader.loadBitmap(iconPath);
                            if (bitmap != null) {
                                carImage.setImageBitmap(bitmap);
                            } else {
                                Drawable drawable = CallalinConfig.getDrawableOfAssets(bigIconPath);
                                if (drawable != null) {
                                    carImage.setImageDrawable(drawable);
                                }
                            }
                        }
                    }else{
                        String paramsStr = data.getStringExtra("backData_");
                        if (NetUtils.isNotEmpty(paramsStr)) {
                            car.setBrand(paramsStr);
                            car.setType(paramsStr);
                            car.setDescription("");
                            car.setBigIconInApp(true);
                            car.setBigIconPath("data/car/type_images/121.jpg");
                            car.setIconInApp(true);
                            car.setIconPath("data/car/type_images/121.jpg");

                            brandText.setText(car.getType());
                            descriptionText.setText(car.getDescription());

                            Drawable drawable = car.getSmallIcon();
                            carImage.setImageDrawable(drawable);
                        }
                    }
                    break;

                // City pick: the name is written to both the view and the car. Rules are rebuilt
                // only when the city actually changed, so picking the same city keeps values
                // already typed.
                case 103:
                    String paramsStr = data.getStringExtra("__select_city_result__");

                    String oldJiaoGuanJu = car.getJiaoGuanJu();
                    jiaoGuanJuText.setText(paramsStr);
                    car.setJiaoGuanJu(paramsStr);

                    if (!paramsStr.equals(oldJiaoGuanJu)) {
                        loadCityRules(paramsStr);
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /***
     * 按键监听
     */
    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before dispatching.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.btn_submit:
                saveCar();
                break;


            case R.id.edit_car_select_style:
                // Request codes 101, 103 and 100 used here match the cases handled in
                // onActivityResult.
                Intent intent = new Intent(this, SelectCarType.class);
                startActivityForResult(intent, 101);
                break;

            case R.id.edit_car_jiao_guan_ju:
                intent = new Intent(this, SelectCity.class);
                // The city list is copied into an ArrayList because the parcelable list extra
                // needs that type.
                ArrayList dataSet = new ArrayList();
                dataSet.addAll(CityRuleManager.getCities());
                intent.putParcelableArrayListExtra("__data_list__", dataSet);
                String city = car.getJiaoGuanJu();
                intent.putExtra("__selected_key__", city);
                intent.putExtra("_showCurrent_city",false);
                startActivityForResult(intent, 103);
                break;

            case R.id.tv_car_prefix:
                intent = new Intent(this, SelectCarNumerPrefix.class);
                startActivityForResult(intent, 100);
                break;

            case R.id.chexian_regist_year:
                showYearPicker();
                break;

            case R.id.chexian_expired_month:
                showMonthPicker();
                break;

            case R.id.chexian_why:
                showTipDialog("车险");
                break;

            case R.id.regist_why:
                showTipDialog("注册日期");
                break;

            case R.id.top_back:
                checkAndExit();
                break;

            case R.id.top_btn:
                RestrictionHelper.onTopButtonClick(new Handler(),this);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info_panel);

        Intent intent = getIntent();
        // A car is matched only when both the full plate and the search type equal the extras; the
        // match is cloned so that leaving without saving changes nothing stored.
        String cardNumber = intent.getStringExtra("_carNumber_");
        String SearchCarChexing = intent.getStringExtra("SearchCarTYPE");//车款类型
        canGoBack = getIntent().getBooleanExtra("CANgoback",true);
        List<Car> cars = WeizhangManager.getInstance().getCars();
        for (Car item : cars) {
            if (item.getFullCarNumber().equals(cardNumber) && //判断是否是相同车
                    item.getSearchCarType().equals(SearchCarChexing)) {
                car = item.clone();
                initialJiaoGuanJu = car.getJiaoGuanJu();
                originalType = car.getType();
                break;
            }
        }

        carImage = (ImageView) findViewById(R.id.edit_car_image);
        brandText = (TextView) findViewById(R.id.item_text1);
        descriptionText = (TextView) findViewById(R.id.item_text2);
        carPrefixText = (TextView) findViewById(R.id.tv_car_prefix);
        carNumberEdit = (EditText) findViewById(R.id.chexian_carno);
        registYearText = (TextView) findViewById(R.id.chexian_regist_year);
        priceEdit = (EditText) findViewById(R.id.chexian_price);
        expiredMonthText = (TextView) findViewById(R.id.chexian_expired_month);
        jiaoGuanJuText = (TextView) findViewById(R.id.edit_car_jiaoguanju);
        mainPanel = (LinearLayout) findViewById(R.id.edit_car_main_panel);

        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.edit_car_jiao_guan_ju).setOnClickListener(this);
        findViewById(R.id.top_btn).setOnClickListener(this);
        findViewById(R.id.regist_why).setOnClickListener(this);
        findViewById(R.id.chexian_why).setOnClickListener(this);//车险
        // Must run after the car is found and mainPanel is bound, since it reads the car's params
        // and fills that panel.
        loadCityRules(initialJiaoGuanJu);//加载城市地区
        registYearText.setOnClickListener(this);
        expiredMonthText.setOnClickListener(this);
        carPrefixText.setOnClickListener(this);
        findViewById(R.id.edit_car_select_style).setOnClickListener(this);
        // These repeat earlier registrations; setOnClickListener replaces the listener, so each
        // view still has exactly one.
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.top_back).setOnClickListener(this);


        carNumberEdit.setOnFocusChangeListener(new CarNumberFocusListener(this));

        jiaoGuanJuText.setText(car.getJiaoGuanJu());
        if (NetUtils.isNotEmpty(car.getBrand())) {
            brandText.setVisibility(View.VISIBLE);
            brandText.setText(car.getBrand());
            descriptionText.setVisibility(View.GONE);
        }
        // The small icon is preferred; otherwise a bitmap is loaded from the icon path, and a
        // failed load leaves the layout's default image.
        if (car.getSmallIcon() != null) {
            carImage.setImageDrawable(car.getSmallIcon());
        } else if (NetUtils.isNotEmpty(car.getIconPath())) {
            Bitmap bitmap = BitmapLoader.loadBitmap(car.getIconPath());
            if (bitmap != null) {
                carImage.setImageBitmap(bitmap);
            }
        }
        //以下为已选属性
        String registrationDate = "";
        String price = "";
        String expiredMonth = "";

        String listTitle = car.getFullCarNumber()+car.getSearchCarType();
        String infomation = NetUtils.getPreference("car_info_share", listTitle, "");

        // Parses the entry the same way checkAndExit does, so an untouched form compares as
        // unchanged.
        if(NetUtils.isNotEmpty(infomation) && infomation.split(":")!=null && infomation.split(":").length == 3){
            String[] items = infomation.split(":");

            if(!"?".equals(items[0])){
                registrationDate = items[0];
                registYearText.setText(registrationDate);
            }

            if(!"?".equals(items[1])){
                price = items[1];
                priceEdit.setText(price);
            }

            if(!"?".equals(items[2])){
                expiredMonth = items[2].split("-")[1];
                // The month is shown without a leading zero plus the month suffix, the form that
                // saveCar and checkAndExit strip back to a number.
                expiredMonthText.setText(Integer.parseInt(expiredMonth)+"月");
            }
        }
        carPrefixText.setText(car.getCarNumberPrefix());
        carNumberEdit.setText(car.getCarNumber());
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through checkAndExit, so leaving follows the same
        // checks as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
