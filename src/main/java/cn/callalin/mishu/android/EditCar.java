/*
 * Edits one stored car and shows its regulation records, in a mode taken from the __edit_type__
 * extra. Mode 3 gives edit and list tabs, mode 1 only the list panel, and mode 2 (the default)
 * only the edit panel. onCreate loads a copy of the car matched by plate number, or a new car, and
 * fills the edit panel. Picker activities report brand, plate and city through onActivityResult,
 * which updates car and the modified flag. validateAndSave checks fields, writes through the
 * settings manager and resets the baseline that hasChanges compares against. The back key asks to
 * save while changes remain.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.data.Car2;
import cn.callalin.mishu.android.data.CarRecord;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.data.PanelTag;
import cn.callalin.mishu.android.ui.panel.CarEditPanel;
import cn.callalin.mishu.android.ui.panel.CarListPanel;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.util.CarRecordFactory;

import java.util.List;

public class EditCar extends Activity {
    /** Instance of this Activity. */
    public static EditCar instance;

    /** Top right title. */
    private TextView titleView;
    /** The back button of the right-top corner. */
    private Button saveButton;
    /** Right-bottom button. */
    Button actionButton;
    /** Radio buttons. */
    RadioButton refreshRadio, editRadio;
    /** Panels. */
    private LinearLayout container;
    CarEditPanel editPanel;
    CarListPanel listPanel;
    /** Edit type param. */
    int editType;
    /** Info of the car to edit. */
    Car2 car;
    /** Backup fields of Car2, used by determining has modified or not. */
    private String engineNo, frameNo, ownerName;
    /** Whether the car info has been modified. */
    boolean modified;

    /**
     * Created with the activity on the main thread, so worker tasks post UI work through it.
     */
    Handler handler = new Handler();

    /**
     * 获取当前车辆的记录，并应用到已保存的同一车辆上。
     */
    final CarRecord fetchRecord() {
        // Returns null if CarRecordFactory.create throws; if a later step throws, the record
        // already built is still returned.
        CarRecord record = null;
        try {
            record = CarRecordFactory.create(car);
            // Every stored car equal to car receives the record, so the saved list sees it and not
            // only this working copy.
            for (Car2 item : (List<Car2>) MyApplication.getInstance().getSettingsManager().getCars()) {
                if (item.equals(car)) {
                    AppUtils.applyRecord(item, record);
                }
            }
            car.markRefreshed();
            return record;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Show panel in the container.
     */
    private void showPanel(View panel) {
        // Only one panel is shown at a time, so the previous one is removed first.
        container.removeAllViews();
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * Fill car info to panel to display.
     */
    private void fillPanel(Car2 car) {
        // Nothing is filled for a new car, and in mode 1 editPanel is null so the check skips it.
        // The baseline fields are set before the panel setters, so hasChanges starts from the
        // stored values.
        if (!car.isNew()) {
            if (editPanel != null) {
                editPanel.setCity(car.getCity());
                engineNo = car.getEngineNo();
                frameNo = car.getFrameNo();
                ownerName = car.getOwnerName();

                editPanel.setEngineNo(car.getEngineNo());
                editPanel.setFrameNo(car.getFrameNo());
                editPanel.setOwnerName(car.getOwnerName());
                editPanel.setCarNumber(car.getCarNumber());

                editPanel.setImage(car.getImage());
                editPanel.setRegulation(car.getRegulationCode(), car.getRegulationName());
            }
        }
    }

    /**
     * 显示提示信息。
     */
    private void showMessage(String msg) {
        // Posted so it can be called from worker threads.
        handler.post(new ShowMessageTask(this, msg));
    }

    /**
     * Check and save car info, return true if save successful.
     */
    final boolean validateAndSave() {
        // Checks stop at the first failure, whose message becomes a toast. Brand, city and plate
        // prefix are always checked; the rest only when the edit panel carries a PanelTag.
        String errMsg = null;
        if (AppUtils.isEmpty(car.getBrand())) {
            errMsg = "车型未设置！";
        } else if (AppUtils.isEmpty(car.getCity())) {
            errMsg = "交管局未设置！";
        } else if (AppUtils.isEmpty(car.getNumberPrefix())) {
            errMsg = "车牌号未设置！";
        } else {
            PanelTag tag = (PanelTag) editPanel.getTag();
            if (tag != null) {
                int engineLen = tag.getEngineLength();
                int frameLen = tag.getFrameLength();
                boolean ownerNameReq = tag.isOwnerRequired();
                // An engine length of 8 or more means the full number is wanted, so only emptiness
                // is checked. A length of 1 to 7 means the last N characters, so a shorter value
                // fails: with length 6, the value 12345 gives the message asking for the last 6
                // digits. Zero or less requires nothing.
                String temp = car.getEngineNo();
                // 检测发动机号合法性
                if (engineLen >= 8) {
                    // 输入完整的发动机号
                    if (AppUtils.isEmpty(temp)) {
                        errMsg = "请输入完整的发动机号！";
                    }
                } else if (engineLen > 0) {
                    // 输入发动机号的后几位
                    if (AppUtils.isEmpty(temp) || temp.length() < engineLen) {
                        errMsg = "请输入后" + engineLen + "位发动机号！";
                    }
                }
                // 检测车架号合法性
                if (errMsg == null) {
                    temp = car.getFrameNo();
                    // Same rule as the engine number, applied to the frame number with the frame
                    // length.
                    if (frameLen >= 8) {
                        // 输入完整的车架号
                        if (AppUtils.isEmpty(temp)) {
                            errMsg = "请输入完整的车架号！";
                        }
                    } else if (frameLen > 0) {
                        // 输入车架号的后几位
                        if (AppUtils.isEmpty(temp) || temp.length() < frameLen) {
                            errMsg = "请输入后" + frameLen + "位车架号！";
                        }
                    }
                }
                // 检测车主姓名是否合法
                if (errMsg == null && ownerNameReq) {
                    temp = car.getOwnerName();
                    if (AppUtils.isEmpty(temp)) {
                        errMsg = "请输入车主姓名！";
                    }
                }
            }
        }
        if (errMsg == null) {
            boolean result = false;
            // 检查车牌号是否重复
            if (car.isNew()) {
                // Only a new car is checked for duplicates: a stored car with an equal plate
                // number stops the save with a toast.
                List<Car2> carList = (List<Car2>) MyApplication.getInstance().getSettingsManager().getCars();
                for (Car2 item : carList) {
                    if (item.getCarNumber().equals(car.getCarNumber())) {
                        Toast.makeText(this, "添加出错，车牌号重复！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }

            // 保存车辆信息
            if (car.isNew()) {
                // A new car is added and a SaveCarTask thread is started as well; an existing car
                // goes through updateCar.
                result = MyApplication.getInstance().getSettingsManager().addCar(this.car);
                new SaveCarTask(this).start();
            } else {
                result = MyApplication.getInstance().getSettingsManager().updateCar(this.car);
            }
            if (result) {
                // After a save the baseline takes the saved values and modified is cleared, so
                // hasChanges and the back-key prompt see no changes.
                modified = false;
                this.engineNo = car.getEngineNo();
                this.frameNo = car.getFrameNo();
                this.ownerName = car.getOwnerName();
                this.titleView.setText(car.getCarNumber());
            } else {
                Toast.makeText(this, "保存车辆信息失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 当车辆信息有修改的时候，点击返回按钮询问是否保存。
     */
    final void confirmSave() {
        // The choices are handled by SaveConfirmListener and DiscardChangesListener, each of which
        // receives this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认");
        builder.setMessage("当前车辆信息已修改，是否保存？");
        builder.setPositiveButton("确定", new SaveConfirmListener(this));
        builder.setNegativeButton("取消", new DiscardChangesListener(this));
        builder.create().show();
    }

    /**
     * 点击保存按钮，保存车辆信息。
     */
    final void onSaveClicked() {
        // Nothing further happens on failure, since validateAndSave has already shown a toast.
        boolean result = validateAndSave();
        if (result) {
            // In mode 3 the screen stays open: a car that needs a refresh starts
            // refreshRegulations, otherwise a success message is shown. In mode 2 the saved plate
            // goes back to the caller under __saved_car_number__ and the activity finishes. Mode 1
            // does nothing more.
            if (editType == 3) {
                if (car.needsRefresh()) {
                    refreshRegulations();
                } else {
                    if (result) {
                        // 显示保存成功
                        showMessage("保存成功！");
                    }
                }
            } else if (editType == 2) {
                Intent intent = new Intent();
                intent.putExtra("__saved_car_number__", car.getCarNumber());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 创建编辑面板并绑定事件监听器。
     */
    private void bindPanelListeners() {
        // The three text watchers receive this activity; the panel must exist before fillPanel
        // sets its fields.
        editPanel = new CarEditPanel(this);
        editPanel.getRefreshView().setOnClickListener(new PanelRefreshClickListener(this));
        editPanel.getEditView().setOnClickListener(new PanelEditClickListener(this));
        editPanel.getSaveView().setOnClickListener(new PanelSaveClickListener(this));
        editPanel.getEngineNoInput().addTextChangedListener(new EngineNoWatcher(this));
        editPanel.getFrameNoInput().addTextChangedListener(new FrameNoWatcher(this));
        editPanel.getOwnerNameInput().addTextChangedListener(new OwnerNameWatcher(this));
    }

    /**
     * 创建刷新面板。
     */
    private void createListPanel() {
        // The list panel gets a record holding only the brand, model and city codes of car, plus
        // the city name.
        CarRecord record = new CarRecord();
        record.setBrandCode(car.getBrandCode());
        record.setModelCode(car.getModelCode());
        record.setCityCode(car.getCityCode());

        listPanel = new CarListPanel(this, record, car.getCity());
    }

    /**
     * 刷新违章信息。
     */
    final void refreshRegulations() {
        // Not cancelable, so back cannot close it; nothing here dismisses it, and the dialog is
        // handed to RefreshRegulationsTask along with the activity.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("正在刷新违章信息，请稍侯...");
        dialog.show();
        new RefreshRegulationsTask(this, dialog).start();
    }

    private void updateRecordInBackground() {
        new RecordUpdateTask(this).start();
    }

    /**
     * Check is car info has been modified.
     */
    final boolean hasChanges() {
        // True as soon as any of the three fields differs from its baseline, as judged by
        // AppUtils.isEqual.
        return !AppUtils.isEqual(engineNo, car.getEngineNo())
                || !AppUtils.isEqual(frameNo, car.getFrameNo())
                || !AppUtils.isEqual(ownerName, car.getOwnerName());
    }

    /**
     * 车辆信息已修改时，询问是否保存。
     */
    private void confirmSaveOnReturn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认");
        builder.setMessage("当前车辆信息已修改，是否保存？");
        builder.setPositiveButton("确定", new ReturnSaveConfirmListener(this));
        builder.setNegativeButton("取消", new ReturnDiscardListener(this));
        builder.create().show();
    }

    /**
     * 根据当前选中的标签页刷新违章信息或保存车辆信息。
     */
    private void onActionClicked() {
        if (refreshRadio.isChecked()) {
            refreshRegulations();
        } else {
            onSaveClicked();
        }
    }

    /**
     * 处理选择车型、编辑车牌号和选择交管局的返回结果。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves car untouched, and unknown request codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            String selected;
            switch (requestCode) {
            case 101:
                // 选择了车型
                selected = data.getStringExtra("__select_car_brand__");
                String type = data.getStringExtra("__select_car_type__"),
                desc = data.getStringExtra("__select_car_desc__"),
                imgPath = data.getStringExtra("__select_car_image__");
                Log.i("CarEditor", "brand=" + selected +
                        ",type=" + type + ",desc=" + desc + ",imagePath=" + imgPath);

                // The old model is kept so modified turns true only when the choice changes it: A4
                // to A6 sets the flag, A4 to A4 leaves the previous value. The flag is only ORed
                // here, never cleared.
                String temp = car.getModel();
                car.setBrand(selected);
                car.setModel(type);
                car.setDescription(desc);
                // The old details and cached image are cleared before the new image path and URL
                // are set; getImage then supplies the panel's picture.
                car.clearDetails();
                car.setImagePath(imgPath);
                car.clearImage();
                car.setImageUrl(imgPath);

                selected = car.getModel();

                editPanel.setRegulation(car.getRegulationCode(), car.getRegulationName());
                Drawable image = car.getImage();
                editPanel.setImage(image);
                this.modified = this.modified || !AppUtils.isEqual(selected, temp);
                break;
            case 102:
                // 编辑了车牌号
                selected = data.getStringExtra("__car__number__");
                String prefix = data.getStringExtra("__car_number_prefix__");
                temp = car.getCarNumber();
                car.setCarNumber(selected);
                car.setNumberPrefix(prefix);

                editPanel.setCarNumber(car.getCarNumber());
                this.modified = this.modified || !car.getCarNumber().equals(temp);
                break;
            case 103:
                // 选择了交管局
                selected = data.getStringExtra("__select_city_result__");
                temp = car.getCity();
                editPanel.setCity(selected);
                car.setCity(selected);
                // selected is dereferenced here, so the city picker must return a non-null value.
                this.modified = this.modified || !selected.equals(temp);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident);

        // Get car info.
        String carNumber = getIntent().getStringExtra("__car_number__");
        // When several stored cars share the number, the loop keeps the last match. The activity
        // edits item.copy() and writes it back through addCar or updateCar.
        if (!AppUtils.isEmpty(carNumber)) {
            // 从管理类中获取Car2对象
            List<Car2> carList = (List<Car2>) MyApplication.getInstance().getSettingsManager().getCars();
            for (Car2 item : carList) {
                if (item.getCarNumber().equals(carNumber)) {
                    car = item.copy();
                }
            }
        }
        // No number, or no match, means a new car, which validateAndSave adds rather than updates.
        if (car == null) {
            car = new Car2();
            car.setNew(true);
        }

        // Top right title.
        titleView = (TextView) findViewById(R.color.text_num_gray);

        // The back button of the right-top corner.
        saveButton = (Button) findViewById(R.color.transparent);
        actionButton = (Button) findViewById(R.color.about_left_text_color);
        saveButton.setOnClickListener(new BackClickListener(this));

        container = (LinearLayout) findViewById(R.color.dialog_title_blue);
        LinearLayout radioGroup = (LinearLayout) findViewById(R.color.about_right_text_color);

        refreshRadio = (RadioButton) radioGroup.findViewById(R.color.privacy_text_color);
        editRadio = (RadioButton) radioGroup.findViewById(R.color.about_bottom_text_color);

        // Edit type.
        Intent intent = getIntent();
        carNumber = intent.getStringExtra("__title__");
        // carNumber is reused for the title extra; an empty title leaves the layout's text as it
        // is.
        if (!AppUtils.isEmpty(carNumber)) {
            titleView.setText(carNumber);
        }

        // Mode 2 applies when the caller gives no edit type.
        editType = intent.getIntExtra("__edit_type__", 2);
        if (editType == 3) {
            refreshRadio.setOnClickListener(new RefreshRadioListener(this));
            editRadio.setOnClickListener(new EditRadioListener(this));

            bindPanelListeners();
            createListPanel();

            // Tab 2 opens on the list panel with a refresh action; any other value opens the edit
            // panel with a finish action. The matching radio button is checked in each case.
            int tab = intent.getIntExtra("__selected_tab_default__", 1);
            if (tab == 2) {
                showPanel(listPanel);
                actionButton.setText("刷新");
                refreshRadio.setChecked(true);
            } else {
                showPanel(editPanel);
                actionButton.setText("完成");
                editRadio.setChecked(true);
            }
            actionButton.setOnClickListener(new RefreshActionListener(this));
        } else if (editType == 1) {
            radioGroup.setVisibility(View.GONE);
            createListPanel();
            showPanel(listPanel);
            actionButton.setOnClickListener(new ListActionListener(this));
        } else if (editType == 2) {
            radioGroup.setVisibility(View.GONE);
            bindPanelListeners();
            showPanel(editPanel);
            actionButton.setOnClickListener(new EditActionListener(this));
        }
        // Runs last, once the mode has decided whether editPanel exists.
        fillPanel(car);
    }

    /**
     * 响应系统点击后退按钮。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果车辆信息被修改，则提示是否确定需要更新
            modified = this.modified || hasChanges();
            // Only mode 3 on the edit tab asks before leaving, and returning true consumes the
            // key. Every other case falls through to the default back handling, dropping unsaved
            // edits.
            if (editType == 3 && modified && editRadio.isChecked()) {
                confirmSave();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here and cleared in onStop, so instance is non-null only while the activity is
        // visible.
        instance = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance = null;
    }
}
