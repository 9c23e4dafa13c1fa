/*
 * Edits one car's query data: the plate number, the brand and type with an icon, the traffic
 * bureau city (jiaoGuanJu), and the extra parameters that city's rule asks for. onCreate works on
 * a clone of the stored car that matches the "__car_number__" extra, or on a new Car when none
 * matches. Sub-activities return through onActivityResult under codes 101 (brand), 102 (plate) and
 * 103 (city), updating the car and the changed flag. loadJiaoGuanJu builds one ParamInputView per
 * rule parameter, and saveCar validates them, copies them into the car and stores it through
 * WeizhangManager before finishWithResult reports back to the caller.
 */
package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.utils.CheckUtils;
import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;
import cn.callalin.android.common.weizhang.helper.BitmapHelper;
import cn.callalin.android.common.weizhang.view.ParamInputView;
import cn.callalin.android.common.weizhangres.Drawables;
import cn.callalin.android.common.weizhangres.Ids;
import cn.callalin.android.common.weizhangres.Layouts;
import cn.callalin.sdk.weizhang.model.CityRule;
import cn.callalin.sdk.weizhang.model.ParamItem;
import cn.callalin.sdk.weizhang.model.exception.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class EditCar extends Activity {

    private TextView carNumberView;
    private ImageView carImage;
    private TextView brandView;
    private TextView descriptionView;
    private TextView jiaoGuanJuView;
    private TextView titleView;
    /**
     * Working copy of the car. When an existing car is edited this is a clone, so edits reach
     * WeizhangManager only through saveCar. onRestoreInstanceState replaces it with the serialized
     * copy.
     */
    Car car;
    /**
     * Flag for unsaved edits. The result handlers set it, a successful save clears it, and the
     * back key checks it.
     */
    boolean changed;

    /**
     * True only when no stored car matched the incoming number. It selects the WeizhangList path
     * in finishWithResult.
     */
    private boolean isNewCar;
    private boolean fromWeizhangList;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Points at the activity from onStart until onStop, and is null at other times.
     */
    public static EditCar instance;
    
    /**
     * Set only when an existing number was passed in. finishWithResult compares the car against
     * these to flag a change of plate or bureau.
     */
    private String originalCarNumber;
    private String originalJiaoGuanJu;

    private CityRule result;
    private LinearLayout resultContainer;
    /**
     * Holds one ParamInputView per parameter of the current city rule, in the same order as the
     * views in resultContainer.
     */
    private List items = new ArrayList();


    /**
     * Blocks on WeizhangHelper.queryWeizhang and saves the result only when it is not failed. Any
     * exception is printed and swallowed, so the caller gets null when the query threw, including
     * when it returned null and isFailed could not be called.
     */
    final WeizhangQuery queryCarInfo() {
        WeizhangQuery wq = null;
        try {
            Log.i("info", "start result");
            wq = WeizhangHelper.queryWeizhang(car);
            Log.i("info", "get result");
            if (wq.isFailed() == false) {
                WeizhangManager.getInstance().saveResult(car, wq);
                Log.i("info", "save result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wq;
    }

    /**
     * 加载相应城市的交管局要求的查询参数
     *
     * @param searchCity 城市名称，如“北京”
     */
    private void loadJiaoGuanJu(String searchCity) {
        result = WeizhangHelper.getCityRule(searchCity);
        if (result != null) {
            // Both are cleared together so that items and the visible inputs stay in step when the
            // city changes.
            items.clear();
            resultContainer.removeAllViews();

            TextView msg = (TextView) findViewById(Ids.jiao_guan_ju_message);

            // The rule's message line is hidden when it is empty, rather than shown blank.
            if (CheckUtils.isEmpty(result.getMessage())) {
                msg.setVisibility(View.GONE);
            } else {
                msg.setText(result.getMessage());
                msg.setVisibility(View.VISIBLE);
            }

            List itemArray = result.getParamItems();

            if (!CheckUtils.isEmptyList(itemArray)) {
                for (Object itemObj : itemArray) {
                    ParamItem item = (ParamItem) itemObj;
                    ParamInputView ei = new ParamInputView(this, item);

                    // A value already stored on the car under this key is filled in, so reopening
                    // a car keeps the earlier input.
                    String old = car.getParam(item.getKey());
                    if (old != null) {
                        ei.setValue(old);
                    }
                    items.add(ei);

                    resultContainer.addView(ei,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            resultContainer.requestLayout();
        } else {
            // When the city has no rule, the existing parameter views are left as they are and
            // only the unsupported-city dialog is shown.
            AlertDialog.Builder dilg = new AlertDialog.Builder(this);
            dilg.setTitle("确认");
            dilg.setMessage("当前城市暂时不被支持，请稍侯再试！");
            dilg.setPositiveButton("确定", new UnsupportedCityDialogListener(this));

            dilg.create().show();
        }
    }

    /**
     * The order matters: validate, reject a new car whose full plate already exists, copy the
     * inputs into the car, then add or update. Returns true only when WeizhangManager reports that
     * the write succeeded. Every failure path shows a toast and leaves changed as it was.
     */
    final boolean saveCar() {
        boolean okayed;
        boolean saved;
        final String error = this.validate();
        if (error == null) {
            if (car.isNew()) {
                // Only new cars are checked, so an edited car is never rejected for matching its
                // own stored entry.
                for (Car _car : (List<Car>) WeizhangManager.getInstance().getCars()) {
                    if (_car.getFullCarNumber().equals(car.getFullCarNumber())) {
                        Toast.makeText(this, "添加出错，车牌号重复！",
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }

            // The inputs are copied only after validation passes, so an invalid form never alters
            // the car's params.
            for (Object itemObj : items) {
                ParamInputView ei = (ParamInputView) itemObj;
                car.updateParam(ei.getKey(),
                        String.valueOf(ei.getValue()));
            }

            if (car.isNew()) {
                saved = WeizhangManager.getInstance().addCar(car);
            } else {
                saved = WeizhangManager.getInstance().updateCar(car);
                // 从违章列表进入时，由返回结果通知刷新；否则在这里直接查询
                if (car.isHasChangedForWeizhang() && (!fromWeizhangList)) {
                    new WeizhangQueryThread(this).start();
                }
            }

            if (saved) {
                okayed = true;
                // Cleared so that the back key prompts only for edits made after this save.
                this.changed = false;
                this.titleView.setText(car.getFullCarNumber());
                return okayed;
            }

            okayed = false;
            Toast.makeText(this, "保存车辆信息失败！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            okayed = false;
        }

        return okayed;
    }

    /**
     * onKeyDown shows this when there are unsaved edits. SaveConfirmListener and
     * DiscardChangesListener handle the two answers.
     */
    final void showSaveConfirm() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("确认");
        dlg.setMessage("当前车辆信息已修改，是否保存？");
        dlg.setPositiveButton("确定",
                new SaveConfirmListener(this));
        dlg.setNegativeButton("取消",
                new DiscardChangesListener(this));
        dlg.create().show();
    }

    /**
     * Returns the first problem as a message for the user, or null when everything passes. It
     * checks the bureau first, then the plate, then each parameter input in display order.
     */
    private String validate() {
        if (CheckUtils.isEmpty(car.getJiaoGuanJu())) {
            return "交管局未设置！";
        }

        if (CheckUtils.isEmpty(car.getCarNumber())) {
            return "车牌号未设置！";
        }

        for (Object entityObj : items) {
            ParamInputView entity = ((ParamInputView) entityObj);
            try {
                entity.validate();
            } catch (ValidationException e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        return null;
    }

    // 车牌前缀未设置时，按交管局取默认前缀
    static String getCarNumberPrefix(EditCar editCar) {
        // For example, a car with no stored prefix but with a bureau set gets the prefix that
        // WeizhangHelper derives from that bureau.
        return CheckUtils.isEmpty(editCar.car.getCarNumberPrefix())
                ? WeizhangHelper.getCarNumberPrefix(editCar.car.getJiaoGuanJu())
                : editCar.car.getCarNumberPrefix();
    }

    /**
     * For a new car, WeizhangList is started with the saved plate and a refresh flag, and a result
     * carrying the plate is also set. For an existing car, _makeChanged_ is added when the plate
     * or bureau differs from the values it was opened with. __need_refresh_wz__ carries the
     * query-change flag only when the caller is the violation list.
     */
    final void finishWithResult() {
        Intent in;
        // The window token comes from the focused view, so the keyboard is hidden only when some
        // view has focus.
        if (getCurrentFocus() != null) {
            final InputMethodManager m = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(
                    getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (isNewCar) {
            Intent in1 = new Intent(this, WeizhangList.class);
            in1.putExtra("__car_number__", car.getFullCarNumber());
            in1.putExtra("__refresh__", true);
            startActivity(in1);

            in = new Intent();
            in.putExtra("__saved_car_number__", car.getFullCarNumber());
        } else {
            in = new Intent();

            // 当交管局和车牌号有一个发生变化，需要注意
            if (!originalCarNumber.equals(this.car.getFullCarNumber())
                    || !originalJiaoGuanJu.equals(this.car.getJiaoGuanJu())) {
                in.putExtra("_makeChanged_", true);
            }

            in.putExtra("__saved_car_number__", car.getFullCarNumber());
            if (fromWeizhangList) {
                in.putExtra("__need_refresh_wz__",
                        car.isHasChangedForWeizhang());
            }
        }

        this.setResult(RESULT_OK, in);
        // This reset comes after the flag has been written into the result intent. Swapping the
        // two steps would always report false.
        car.setHasChangedForWeizhang(false);
        finish();
    }

    // 隐藏软键盘并保存，保存成功后返回结果
    static void hideKeyboardAndSave(EditCar editCar) {
        if (editCar.getCurrentFocus() != null) {
            ((InputMethodManager) editCar.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editCar.getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // On failure saveCar has already shown a toast, and the activity stays open for
        // correction.
        if (editCar.saveCar()) {
            editCar.finishWithResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled sub-activities return a code other than RESULT_OK and leave the car untouched.
        if (resultCode == RESULT_OK) {
            // Code 101 reads the brand keys that SelectCar returns, 102 reads the keys that
            // EditCarNumber returns, and 103 reads a selected city name.
            switch (requestCode) {
                case 101:
                    brandView.setVisibility(View.VISIBLE);

                    final String brand = data.getStringExtra("__select_car_brand__");
                    final String iconFullPath = data.getStringExtra("__select_car_image__");
                    final String defaultBigIcon = data.getStringExtra("default_car_image_path");

                    // Picking a brand always counts as an edit, even when the same brand is chosen
                    // again.
                    changed = true;

                    // 类型直接从品牌中来。
                    car.setSearchCarType("02");

                    car.setBrand(brand);
                    car.setType(brand);

                    // Both icons are marked as in-app resources before their paths are stored.
                    car.setBigIconInApp(true);
                    car.setBigIconPath(defaultBigIcon);

                    car.setIconInApp(true);
                    car.setIconPath(iconFullPath);
                    this.brandView.setText(brand);
                    this.descriptionView.setVisibility(View.GONE);

                    // The preview falls back in order: a bitmap from the icon path, then the asset
                    // drawable at the big-icon path. If neither loads, the current image stays.
                    final Bitmap b = BitmapHelper.loadBitmap(iconFullPath);
                    if (b != null) {
                        this.carImage.setImageBitmap(b);
                    } else {
                        final Drawable bg = CallalinConfig.getDrawableOfAssets(
                                defaultBigIcon);
                        if (bg != null) {
                            this.carImage.setImageDrawable(bg);
                        }
                    }
                    break;
                case 102:
                    String carNumber = data.getStringExtra("__r_car__number__");
                    String prefix = data.getStringExtra("__r_car__number_prefix__");

                    String prevCarNum = car.getFullCarNumber();
                    car.setCarNumber(carNumber);
                    car.setCarNumberPrefix(prefix);
                    this.carNumberView.setTextColor(Color.WHITE);
                    this.carNumberView.setText(car.getFullCarNumber());

                    // Only a different full plate marks the car as edited. Re-entering the same
                    // plate keeps changed as it was.
                    changed = changed || !car.getFullCarNumber().equals(
                            prevCarNum);
                    break;
                case 103:
                    String cityName = data.getStringExtra("__select_city_result__");

                    String jgj = car.getJiaoGuanJu();
                    jiaoGuanJuView.setText(cityName);
                    car.setJiaoGuanJu(cityName);

                    // A null previous bureau never equals the new name, so the first city
                    // selection always loads the parameter rule.
                    if (!cityName.equals(jgj)) {
                        changed = true;
                        loadJiaoGuanJu(cityName);
                    }

                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(Layouts.edit_car);

        Intent in = this.getIntent();

        // True when the screen was opened from the violation list. It decides whether saveCar
        // queries directly or the caller is told to refresh.
        fromWeizhangList = in.getBooleanExtra("__from_wz_list__", false);
        final String carNum = in.getStringExtra("__car_number__");

        if (!CheckUtils.isEmpty(carNum)) {
            // The loop has no break, so if several stored cars share the full plate, the last one
            // is cloned.
            for (Car _car : (List<Car>) WeizhangManager.getInstance().getCars()) {
                if (_car.getFullCarNumber().equals(carNum)) {
                    car = _car.clone();
                }
            }

            ((TextView) findViewById(Ids.edit_car_title)).setText(carNum);
            originalCarNumber = carNum;
            originalJiaoGuanJu = car != null ? car.getJiaoGuanJu() : null;
        }

        // This branch is also taken when the extra names a plate that no stored car has, so the
        // screen falls back to adding a new car.
        if (car == null) {
            car = new Car();
            car.setNew(true);
            isNewCar = true;
        }

        titleView = (TextView) findViewById(Ids.edit_car_title);

        this.confirmButton = (Button) findViewById(Ids.title_left_button);
        this.cancelButton = (Button) findViewById(Ids.title_right_button);

        // The left title button gets the back handler and the right one gets the save handler.
        this.confirmButton.setOnClickListener(new EditCarBackListener(this));
        this.cancelButton.setOnClickListener(new EditCarSaveListener(this));

        // A non-empty __title__ extra replaces the plate shown in the title.
        final String titleText = getIntent().getStringExtra("__title__");
        if (!CheckUtils.isEmpty(titleText)) {
            this.titleView.setText(titleText);
        }

        carNumberView = (TextView) findViewById(Ids.car_number_text);
        carImage = (ImageView) findViewById(Ids.car_image);

        brandView = (TextView) findViewById(Ids.car_brand_text);
        descriptionView = (TextView) findViewById(Ids.car_description_text);

        jiaoGuanJuView = (TextView) findViewById(Ids.jiao_guan_ju_text);
        jiaoGuanJuView.setText(car.getJiaoGuanJu());

        if (!car.isNew()) {
            carNumberView.setTextColor(Color.WHITE);
            carNumberView.setText(car.getFullCarNumber());
            if (CheckUtils.isNotEmpty(car.getBrand())) {
                brandView.setVisibility(View.VISIBLE);
                brandView.setText(car.getType());
                descriptionView.setText(car.getDescription());

                // The icon is chosen in order: the car's small icon, then a bitmap loaded from its
                // icon path, then the default drawable.
                if (car.getSmallIcon() != null) {
                    carImage.setImageDrawable(car.getSmallIcon());
                } else if (CheckUtils.isNotEmpty(car.getIconPath())) {
                    Bitmap b = BitmapHelper.loadBitmap(car.getIconPath());
                    if (b != null) {
                        carImage.setImageBitmap(b);
                    } else {
                        carImage.setImageResource(Drawables.default_car_icon);
                    }
                } else {
                    carImage.setImageResource(Drawables.default_car_icon);
                }
            }
        }

        findViewById(Ids.car_number_row).setOnClickListener(
                new CarNumberClickListener(this));

        findViewById(Ids.car_type_row).setOnClickListener(new CarTypeClickListener(this));

        findViewById(Ids.jiao_guan_ju_row).setOnClickListener(new JiaoGuanJuClickListener(this));

        resultContainer = (LinearLayout) findViewById(Ids.param_container);
        // This must follow the resultContainer lookup, because loadJiaoGuanJu clears and fills
        // that container.
        this.loadJiaoGuanJu(car.getJiaoGuanJu());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pending query changes count as edits, so leaving with them asks whether to save. The
            // key event is consumed while the dialog is shown.
            changed = changed || car.isHasChangedForWeizhang();
            if (changed) {
                showSaveConfirm();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so it replaces the car built there with the copy saved in
        // onSaveInstanceState and repaints the views from it.
        car = (Car) savedInstanceState.getSerializable("saveInstanceKey");

        jiaoGuanJuView.setText(car.getJiaoGuanJu());

        if (car.getSmallIcon() != null) {
            carImage.setImageDrawable(car.getSmallIcon());
        }

        if (CheckUtils.isNotEmpty(car.getFullCarNumber())) {
            carNumberView.setTextColor(Color.WHITE);
            carNumberView.setText(car.getFullCarNumber());
        }

        if (CheckUtils.isNotEmpty(car.getType())) {
            brandView.setVisibility(View.VISIBLE);
            brandView.setText(car.getType());
            descriptionView.setText(car.getDescription());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The car is stored as a Serializable under the same key that onRestoreInstanceState
        // reads.
        outState.putSerializable("saveInstanceKey", car);
    }

    @Override
    protected void onStart() {
        super.onStart();
        instance = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance = null;
    }
}
