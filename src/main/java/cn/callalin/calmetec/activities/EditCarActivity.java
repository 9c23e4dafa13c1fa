/*
 * Android screen for adding a vehicle or editing a stored one, built around its plate number,
 * vehicle type, city-specific query fields, model and insurance expiry date. The static start
 * methods put plate, type and optionally license-scan data into the intent. onCreate reads them in
 * loadIntentData, which decides add or edit mode, loads or creates the VehicleEntity in car and
 * derives cityCode. It then builds input rows from the city's rule data and starts a background
 * config load. Typing the plate or picking its prefix can change cityCode, which rebuilds the
 * rows. Saving validates the config-required fields and every row's validators, stores the vehicle
 * with one input entity per row, broadcasts the change and opens the violation list.
 */
package cn.callalin.calmetec.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.CalmetecConfigManager;
import app.config.VehicleCircleManager;
import app.dialog.AlertDialog2;
import app.dialog.DateSelectDialog;
import task.ApiTask;
import task.TaskRunner;
import vehicle.VehicleRepository;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.data.CityNameCodeMapping;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.select.car.library.SelectCarHelper;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.addcar.AddCarConfigApi;
import cn.callalin.calmetec.addcar.EditConfigData;
import cn.callalin.calmetec.dialog.date.Type;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.CarInfoFiller;
import cn.callalin.calmetec.utils.CarNoUtils;
import cn.callalin.calmetec.utils.CarSelectUtils;
import cn.callalin.calmetec.utils.CityUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.FragmentDialogHelper;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.utils.SelectCarUtils;
import cn.callalin.calmetec.views.NoteDialogBuilder;
import cn.callalin.sdk.weizhang.cityrule.CityRuleData;
import cn.callalin.sdk.weizhang.cityrule.CityRuleLine;
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoLineValidator;
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoValidateException;
import cn.callalin.sdk.weizhang.cityrule.validator.LengthValidator;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProvider;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProviderFactory;
import weizhang.nav.CityAreaMapper;

import com.callalin.takepicture.TakeLicenseActivity;
import com.callalin.takepicture.api.ParseLicenseData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EditCarActivity extends CallalinActivity implements View.OnClickListener {
    /**
     * Request code for the plate-prefix picker; onActivityResult matches it to read the "prefix"
     * extra.
     */
    private static final int REQUEST_PREFIX = 111;

    private static final String EXTRA_USER = "car_user";
    public static final String EXTRA_CAR_TYPE = "car_type";
    public static final String EXTRA_CAR_NO = "car_no";
    private static final String EXTRA_CAR_EIN = "car_ein";
    private static final String EXTRA_CAR_VIN = "car_vin";
    private static final String EXTRA_CAR_BRAND_INFO = "car_brand_info";
    private static final String EXTRA_CAR_BRAND_ID = "car_brand_brand_id";
    private static final String EXTRA_CAR_SERIAL_ID = "car_brand_serial_id";
    private static final String EXTRA_CAR_SERIAL_LOGO = "car_brand_serial_logo";
    private static final String EXTRA_CHECK_STATUS = "car_info_check_status";

    /**
     * Drops an insertion whose source is exactly one space by returning "" (null keeps the input
     * as typed). Typed spaces are rejected, but a pasted string that merely contains a space is
     * kept.
     */
    private static final InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return source != null && " ".equals(source.toString()) ? "" : null;
        }
    };

    private TextView carnoPrefixView;
    private TextView carTypeNameView;
    private EditText carnoInput;
    private View newEnergyView;
    private LinearLayout vinEinLayout;
    private LinearLayout extraInfoLayout;

    private View insuranceLayout;
    private TextView insuranceTitleView;
    private TextView insuranceView;

    private Button deleteButton;
    private Button queryButton;

    private Drawable warningIcon;

    /**
     * Vehicle being edited; loadIntentData always sets it, either from the repository or as a new
     * entity. submitCar writes the form back into it before saving.
     */
    private VehicleEntity car;
    /**
     * Supplies per-city rule data; rebuildInputRows asks it for the rows to show for cityCode.
     */
    private WeizhangDataProvider dataProvider;

    private VehicleRepository vehicleStore = VehicleRepository.getInstance();

    private String carNo;
    /**
     * Vehicle type code used for lookups, deletion and saving; loadIntentData falls back to "02"
     * when the intent has none.
     */
    private String carType = "02";
    /**
     * True when no plate number came in the intent. It selects the title and which bottom button
     * is shown.
     */
    private boolean addMode;
    /**
     * ein, vin and ownerName are prefill values from the intent or a scanned license.
     * rebuildInputRows uses them only when no saved value exists for the row.
     */
    private String ein = null;
    private String vin = null;
    /**
     * False marks the VIN as suspect, which draws the vin row in the warning colour. Focusing that
     * row sets it back to true.
     */
    private boolean carInfoValid = true;
    private String ownerName = null;

    /**
     * City whose rules define the input rows; null or empty makes buildInputEntities refuse to
     * save.
     */
    private String cityCode = null;

    /**
     * One entry per input row currently on screen, in display order, rebuilt by rebuildInputRows;
     * buildInputEntities validates and saves from it.
     */
    private List<FieldRow> fieldRows = new ArrayList<FieldRow>();
    /**
     * Starts empty; loadIntentData fills both fields with default objects before the config task
     * runs, so submitCar can call isRequired even if the server config never arrives.
     */
    private EditConfigData configData = new EditConfigData();


    /**
     * Opens the editor prefilled from a recognised driving license: plate, engine and frame
     * numbers, owner, brand and series ids and logo, and the check flag. A non-empty plate puts
     * the screen in edit mode.
     */
    public static void start(Context context, ParseLicenseData licenseData) {
        Intent intent = new Intent(context, EditCarActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CAR_NO, licenseData.getCarno());
        intent.putExtra(EXTRA_CAR_TYPE, "02");//默认车辆类型为小车
        intent.putExtra(EXTRA_CAR_EIN, licenseData.getEin());
        intent.putExtra(EXTRA_CAR_VIN, licenseData.getIdentifyCode());
        intent.putExtra(EXTRA_USER, licenseData.getBelonger());
        intent.putExtra(EXTRA_CAR_BRAND_INFO, licenseData.getNameAbbr());
        intent.putExtra(EXTRA_CAR_BRAND_ID, licenseData.getBrandId());
        intent.putExtra(EXTRA_CAR_SERIAL_ID, licenseData.getSeriesId());
        intent.putExtra(EXTRA_CAR_SERIAL_LOGO, licenseData.getLogo());
        intent.putExtra(EXTRA_CHECK_STATUS, licenseData.isCheck());
        context.startActivity(intent);
    }


    /**
     * Opens the editor for a stored vehicle. An empty carNo instead opens add mode.
     */
    public static void startForCar(Context context, String carNo, String carType) {
        Intent intent = new Intent(context, EditCarActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CAR_NO, carNo);
        intent.putExtra(EXTRA_CAR_TYPE, carType);
        context.startActivity(intent);
    }

    /**
     * Opens the editor on a stored vehicle, or in add mode when the repository list is empty,
     * because no plate extra is then put in the intent.
     */
    public static void startWithFirstCar(Context context) {
        Intent intent = new Intent(context, EditCarActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        List<VehicleEntity> list = VehicleRepository.getInstance().getVehicles();
        //优先选择第一辆已设置品牌的车辆，没有则取第一辆
        VehicleEntity firstCar = null;
        // Example: for stored cars A (no brand), B (brand) and C (brand), B is chosen. If none has
        // a brand id, A remains.
        if (CollectionUtils.isNotEmpty(list)) {
            firstCar = list.get(0);
            for (VehicleEntity vehicle : list) {
                if (!StringUtils.isEmpty(vehicle.getBrandId())) {
                    firstCar = vehicle;
                    break;
                }
            }
        }
        if (firstCar != null) {
            intent.putExtra(EXTRA_CAR_NO, firstCar.getCarno());
            intent.putExtra(EXTRA_CAR_TYPE, firstCar.getCarType());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadIntentData, because loading writes into the views it looks
        // up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calmetec__activity_edit_car_info);
        setStatusBarColor(getResources().getColor(R.color.wz__special_title_bar_color));
        initViews();
        loadIntentData();

        // Local broadcasts from the license scanner are only forwarded to statistics by receiver;
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("ACTION_TAKE_LICENSE_FINISH");
        intentFilter.addAction("ACTION_TAKE_LICENSE_TAKE_PICTURE");
        intentFilter.addAction("ACTION_TAKE_LICENSE_ALBUM");
        intentFilter.addAction("ACTION_TAKE_LICENSE_FAIL");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, but the note shows only once because the preference flag is cleared
        // after showing.
        showQueryNote();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only refreshes the buttons. The new intent's extras are not read, and without setIntent
        // getIntent still returns the first intent.
        updateBottomButtons();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CalmetecUtils.EditVehicle.clickBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is dropped together with the receiver registration when the screen is
        // destroyed.
        fieldRows = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch performs the action and then records a statistics event for the tap.
        if (id == R.id.tv_take_photo) {
            TakeLicenseActivity.start(this);
            CalmetecUtils.EditVehicle.onRecognizeLicense();
        } else if (id == R.id.btn_query) {
            // The top button saves only when car is set; the bottom button calls submitCar
            // directly.
            if (car != null) {
                submitCar();
                CalmetecUtils.EditVehicle.clickSaveAndQuery();
            }
        } else if (id == R.id.btn_delete) {
            delete();
            CalmetecUtils.EditVehicle.clickDelete();
        } else if (id == R.id.btn_query_bottom) {
            submitCar();
            CalmetecUtils.EditVehicle.clickSaveAndQuery();
        } else if (id == R.id.tv_carno_prefix) {
            // Hides the soft keyboard before leaving for the prefix picker; the picker's result
            // arrives as REQUEST_PREFIX.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            Intent i = new Intent(this, SelectCityPrefixActivity.class);
            startActivityForResult(i, REQUEST_PREFIX);
        } else if (id == R.id.select_car_type) {
            // The configured car-info type chooses the mode passed to the model picker: 0 gives 1,
            // anything else gives 2.
            if (CalmetecConfigManager.getInstance().getCarInfoType() == 0) {
                CarSelectUtils.launchCarSelect(this, 1);
            } else {
                CarSelectUtils.launchCarSelect(this, 2);
            }
            CalmetecUtils.EditVehicle.clickSelectModel();
        } else if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_insurance) {
            // The chosen date only goes into insuranceView; submitCar reads it from there into the
            // vehicle.
            DateSelectDialog dateSelectDialog = new DateSelectDialog(this, Type.YEAR_MONTH_DAY, new DateSelectDialog.DateSelectListener() {
                @Override
                public void onDateSelected(String date, int[] position) {
                    insuranceView.setText(date);
                }
            });
            dateSelectDialog.show();
            CalmetecUtils.EditVehicle.clickSelectInsuranceDate();
        }
    }

    /**
     * Deletes by the plate and type the screen was opened with, not by the edited plate. It then
     * sends the add-car broadcast and a delete broadcast carrying that plate, and closes.
     */
    private void delete() {
        VehicleRepository.getInstance().deleteVehicle(carNo, carType);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("cn.callalin.calmetec.ACTION_ADD_CAR"));
        Intent deleteIntent = new Intent("cn.callalin.calmetec.action_delete_car");
        deleteIntent.putExtra("key_extra_data_car_no", carNo);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(deleteIntent);
        finish();
    }

    private void showQueryNote() {
        // The note about single-city queries shows once; clearing the flag stops later resumes
        // from showing it again.
        if (PreferenceUtils.isSingleCityQuery()) {
            String content = getResources().getString(R.string.calmetec__note_single_query);
            NoteDialogBuilder notePredictDialogBuilder = new NoteDialogBuilder.NoteDialogBuilderConfig()
                    .setButtonText("我知道了")
                    .setContent(content)
                    .build();
            FragmentDialogHelper.show(getSupportFragmentManager(), notePredictDialogBuilder, "note_query_dialog");
            PreferenceUtils.setSingleCityQuery(false);
        }
    }

    /**
     * 拼车牌号 （车牌前缀+车牌数字）
     */
    private String buildCarNo() {
        // Returns null unless both parts are non-empty and the number part has 6 or 7 characters,
        // which the input's 7-character limit caps.
        String prefix = carnoPrefixView.getText().toString().trim();
        String carnoNumber = carnoInput.getText().toString().trim();
        String carno = null;
        if (!StringUtils.isEmpty(prefix) && !StringUtils.isEmpty(carnoNumber)
                && (carnoNumber.length() == 6 || carnoNumber.length() == 7)) {
            carnoNumber = carnoNumber.substring(0, 1) + carnoNumber.substring(1, carnoNumber.length()).replace("I", "1").replace("O", "0");
            carno = prefix + carnoNumber;
        }
        return carno;
    }

    /**
     * Returns null on any failure, after a toast; on success it returns one entity per row,
     * possibly none. The checks run in order: city code present, plate valid, plate not taken by
     * another vehicle, then validators.
     */
    private List<CityInputEntity> buildInputEntities(String carno) {
        List<CityInputEntity> entities = null;
        if (StringUtils.isEmpty(cityCode)) {
            Toast.makeText(this, "请输入正确车牌号", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(carno)) {
            Toast.makeText(this, "请填写正确的车牌号", Toast.LENGTH_LONG).show();
        } else {
            VehicleEntity existed = VehicleRepository.getInstance().findVehicle(carno, carType);
            // Another stored vehicle with the same plate and type blocks the save; finding the
            // edited vehicle itself is allowed.
            if (existed == null || existed.getId().equals(car.getId())) {
                entities = new ArrayList<CityInputEntity>();
                for (FieldRow row : fieldRows) {
                    String name = row.name;
                    String value = row.valueView.getText().toString();
                    List<CarInfoLineValidator> validators = row.validators;
                    if (validators != null) {
                        // Validation stops at the first failing validator of the first failing
                        // row. That row is marked orange with the warning icon and nothing is
                        // saved. Rows checked before it are reset to blue, and
                        // addColorResetWatcher clears the mark once the user edits.
                        for (CarInfoLineValidator validator : validators) {
                            try {
                                validator.validate(value);
                                row.valueView.setTextColor(Color.parseColor("#45A7EE"));
                                row.valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            } catch (CarInfoValidateException e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                                row.valueView.setTextColor(Color.parseColor("#FB7600"));
                                row.valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, warningIcon, null);
                                entities = null;
                                return entities;
                            }
                        }
                    }
                    // Every entity repeats the same plate, type and city, differing only in input
                    // name and value.
                    CityInputEntity entity = new CityInputEntity();
                    entity.setCarno(carno);
                    entity.setCarType(carType);
                    entity.setCityCode(cityCode);
                    entity.setCityName(CityNameCodeMapping.getCityName(cityCode));
                    entity.setInputName(name);
                    entity.setInputValue(value);
                    entities.add(entity);
                }
            } else {
                Toast.makeText(this, "此车辆已存在", Toast.LENGTH_LONG).show();
            }
        }
        return entities;
    }


    /**
     * Copies the form into car before any check, so a failed validation still leaves the entity
     * changed. The vehicle-type and insurance checks follow the server config, then the row checks
     * run.
     */
    private void submitCar() {
        String carno = buildCarNo();
        LogUtils.d(EditCarActivity.class.getName(), "车主姓名:" + car.getCarUserName());
        car.setCarno(carno);
        car.setCarType(carType);
        car.setSync(false);
        car.setChexianDate(insuranceView.getText().toString());

        // Only the current city is saved with the vehicle.
        List<String> cityCodes = new ArrayList<String>();
        cityCodes.add(cityCode);

        if (configData.getVehicleType().isRequired() && StringUtils.isEmpty(car.getCarName())) {
            Toast.makeText(EditCarActivity.this, "请选择您的车型", Toast.LENGTH_LONG).show();
            return;
        }

        if (configData.getInsuranceExpireTime().isRequired() && StringUtils.isEmpty(car.getChexianDate())) {
            Toast.makeText(EditCarActivity.this, "请输入您的车险到期时间", Toast.LENGTH_LONG).show();
            return;
        }

        List<CityInputEntity> entities = buildInputEntities(carno);
        if (entities != null) {
            VehicleRepository.getInstance().saveVehicle(car, cityCodes, entities);
            // The id decides between the add-car and update-car broadcast; only updates are also
            // passed to the vehicle circle manager.
            if (this.car.getId() == null) {
                LocalBroadcastManager.getInstance(EditCarActivity.this).sendBroadcast(new Intent("cn.callalin.calmetec.ACTION_ADD_CAR"));
            } else {
                LocalBroadcastManager.getInstance(EditCarActivity.this).sendBroadcast(new Intent("cn.callalin.calmetec.ACTION_UPDATE_CAR"));
                VehicleCircleManager.getInstance().addVehicle(this.car);
            }
            // The timestamp and new-car flag are stored under the final plate and type before the
            // violation list opens and this screen closes.
            CarNoUtils.saveTimeStamp(car.getCarno(), car.getCarType());
            PreferenceUtils.saveNewCarFlag(car.getCarno(), car.getCarType(), true);
            WeiZhangListActivity.start(EditCarActivity.this, car.getCarno(), car.getCarType());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results, or results without extras, are ignored for every request code.
        if (resultCode != RESULT_OK || intent == null || intent.getExtras() == null) {
            return;
        }
        if (requestCode == CarSelectUtils.REQUEST_CODE_SELECT_CAR) {
            // The model pick is ignored when parsing yields null. Otherwise the result is copied
            // into car, its name is shown and the picker's selection is cleared.
            AscSelectCarResult result = SelectCarHelper.parseResult(intent);
            if (result != null && car != null) {
                CarInfoFiller.fill(car, result);
                carTypeNameView.setText(car.getCarName());
                SelectCarUtils.clearSelection();
            }
        } else if (requestCode == REQUEST_PREFIX) {
            String prefix = intent.getExtras().getString("prefix");
            carnoPrefixView.setText(prefix);
            String carnoNumber = carnoInput.getText().toString().trim();
            // The prefix change is written into car at once. The city is only re-derived when a
            // number has been typed, from prefix plus its first character.
            car.setCarno(prefix + carnoNumber);

            if (StringUtils.isNotEmpty(carnoNumber)) {
                String firstChar = String.valueOf(carnoNumber.toCharArray()[0]);
                String newCode = vehicleStore.getCityCodeByPlate(prefix + firstChar);
                updateCityCode(newCode);
            }
        } else if (requestCode == 4096 && resultCode == Activity.RESULT_OK) {
            //自动填充车辆信息
            ParseLicenseData parseLicenseResult = (ParseLicenseData) intent.getSerializableExtra("KEY_LICENSE_DATA");
            if (parseLicenseResult != null) {
                fillFromLicense(parseLicenseResult);
            } else {
                LogUtils.e(EditCarActivity.class.getName(), "parseLicenseResult = null");
            }
        }
    }

    /**
     * Updates car, the vin and ein prefill fields and the visible rows from the license. The plate
     * is split into a first-character prefix and the rest. Changing carnoInput fires its watcher,
     * which may switch the city and rebuild the rows from these prefills.
     */
    private void fillFromLicense(@NonNull ParseLicenseData licenseData) {
        if (car != null) {
            String carno = licenseData.getCarno();
            car.setCarno(carno);
            car.setCarType(licenseData.getCarType());

            if (StringUtils.isNotEmpty(licenseData.getIdentifyCode())) {
                vin = licenseData.getIdentifyCode();
            }
            if (StringUtils.isNotEmpty(licenseData.getEin())) {
                ein = licenseData.getEin();
            }
            carInfoValid = licenseData.isCheck();

            for (FieldRow row : fieldRows) {
                // Row names are matched ignoring case here, but rebuildInputRows matches them
                // exactly.
                if ("vin".equalsIgnoreCase(row.name) && StringUtils.isNotEmpty(licenseData.getIdentifyCode())) {
                    row.valueView.setText(licenseData.getIdentifyCode());
                    row.valueView.setTextColor(getResources().getColor(carInfoValid ?
                            R.color.calmetec__car_info_default_color : R.color.calmetec__car_info_warning_color));
                } else if ("ein".equalsIgnoreCase(row.name) && StringUtils.isNotEmpty(licenseData.getEin())) {
                    row.valueView.setText(licenseData.getEin());
                }
            }

            // A plate of length 0 or 1 cannot be split into prefix and number, so it is only
            // logged.
            if (carno != null && carno.length() > 1) {
                carnoPrefixView.setText(carno.substring(0, 1));
                carnoInput.setText(carno.substring(1));
                carnoInput.setSelection(carnoInput.getText().length());
            } else {
                LogUtils.e(EditCarActivity.class.getName(), "异常的车牌号:" + carno);
            }
            CarInfoFiller.fillFromLicense(car, licenseData);
            carTypeNameView.setText(car.getCarName());
            car.setCarUserName(licenseData.getBelonger());
            car.setSync(false);
        } else {
            LogUtils.e(EditCarActivity.class.getName(), "car == null");
        }
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        carnoPrefixView = (TextView) findViewById(R.id.tv_carno_prefix);
        carnoPrefixView.setOnClickListener(this);
        carTypeNameView = (TextView) findViewById(R.id.tv_car_type_name);
        carnoInput = (EditText) findViewById(R.id.et_car_no);

        // At most 7 characters, and letters are forced to upper case, which buildCarNo's I/O
        // replacement relies on.
        carnoInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(7),
                new InputFilter.AllCaps(),
        });

        newEnergyView = findViewById(R.id.view_new_energy);

        carnoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit looks up the city from the prefix plus the first typed character, so
                // only the first character can change the city. Example: prefix X and text A123
                // look up XA.
                if (editable != null && editable.toString().trim().length() >= 1) {
                    String newPrefix = carnoPrefixView.getText().toString() + String.valueOf(editable.charAt(0));
                    String code = vehicleStore.getCityCodeByPlate(newPrefix);
                    updateCityCode(code);

                    // Exactly 7 characters shows the new-energy marker. Because this only runs
                    // when the text has at least one character, clearing the field leaves the
                    // marker as it was.
                    newEnergyView.setVisibility(editable.toString().trim().length() == 7 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
        findViewById(R.id.btn_query_bottom).setOnClickListener(this);
        findViewById(R.id.select_car_type).setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        queryButton = (Button) findViewById(R.id.btn_query);
        queryButton.setOnClickListener(this);

        vinEinLayout = (LinearLayout) findViewById(R.id.layout_vin_ein);
        extraInfoLayout = (LinearLayout) findViewById(R.id.layout_view);

        warningIcon = getResources().getDrawable(R.drawable.calmetec__edit_car_from_warning);

        // The provider is fetched before loadIntentData, whose rebuildInputRows needs it.
        dataProvider = WeizhangDataProviderFactory.getProvider();

        insuranceView = (TextView) findViewById(R.id.tv_insurance);
        insuranceLayout = findViewById(R.id.ll_insurance);
        insuranceTitleView = (TextView) findViewById(R.id.tv_title_insurance);

        insuranceView.setOnClickListener(this);
    }

    private void updateBottomButtons() {
        // Add mode shows only the query button, with its label picked from car and a preference.
        // Edit mode shows only the delete button.
        if (addMode) {
            queryButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            if (car == null) {
                if (PreferenceUtils.isEditCarAlarmActive()) {
                    queryButton.setText("重置提醒");
                } else {
                    queryButton.setText("行驶证不在身边");
                }
            } else {
                queryButton.setText("完成");
            }
        } else {
            queryButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the intent into the fields, chooses add or edit mode and loads or creates car. Then it
     * builds rows, sets the buttons, shows a stored insurance date and starts the config request,
     * in that order.
     */
    private void loadIntentData() {
        Intent intent = getIntent();

        carNo = intent.getStringExtra(EXTRA_CAR_NO);
        ein = intent.getStringExtra(EXTRA_CAR_EIN);
        vin = intent.getStringExtra(EXTRA_CAR_VIN);
        ownerName = intent.getStringExtra(EXTRA_USER);

        carType = intent.getStringExtra(EXTRA_CAR_TYPE);
        if (StringUtils.isEmpty(carType)) {
            carType = "02";
        }

        // With no plate the city comes from CityUtils rather than from a plate.
        if (StringUtils.isEmpty(carNo)) {
            addMode = true;
            cityCode = CityUtils.getCityCode();
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setText("添加车辆");
            car = new VehicleEntity();
        } else {
            addMode = false;
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setText("编辑车辆信息");
            // A plate not found in the repository still gives an entity with that plate and type,
            // so the screen can save it as new.
            car = VehicleRepository.getInstance().findVehicle(carNo, carType);
            if (car == null) {
                car = new VehicleEntity();
                car.setCarno(carNo);
                car.setCarType(carType);
            }

            String brandInfo = intent.getStringExtra(EXTRA_CAR_BRAND_INFO);
            long brandId = intent.getLongExtra(EXTRA_CAR_BRAND_ID, -1);
            long serialId = intent.getLongExtra(EXTRA_CAR_SERIAL_ID, -1);
            String serialLogo = intent.getStringExtra(EXTRA_CAR_SERIAL_LOGO);
            carInfoValid = intent.getBooleanExtra(EXTRA_CHECK_STATUS, true);

            // Brand data is applied only when the name is present and both ids are non-negative;
            // -1 is the default when an id extra is missing.
            if (StringUtils.isNotEmpty(brandInfo)
                    && brandId >= 0
                    && serialId >= 0) {
                car.setCarName(brandInfo);
                car.setSerialId(String.valueOf(serialId));
                car.setBrandId(String.valueOf(brandId));
                car.setCarLogo(serialLogo);
                car.setSync(false);
            }
            if (StringUtils.isNotEmpty(ownerName)) {
                car.setCarUserName(ownerName);
            }

            // The city is looked up by the plate's first two characters, for example XA for
            // XA12345. A plate of 2 or fewer characters leaves cityCode null.
            if (carNo.length() > 2) {
                cityCode = CityAreaMapper.toCityCode(vehicleStore.getCityCodeByPlate(carNo.substring(0, 2)));
            }
            carTypeNameView.setText(car.getCarName() == null ? "" : car.getCarName());
            carnoPrefixView.setText(carNo.substring(0, 1));
            carnoInput.setText(carNo.substring(1));
            carnoInput.setSelection(carnoInput.getText().length());
        }
        rebuildInputRows();

        updateBottomButtons();

        if (car != null && !TextUtils.isEmpty(car.getChexianDate())) {
            insuranceView.setText(car.getChexianDate());
        }

        // Defaults go in before the asynchronous load, so submitCar never sees null config fields.
        configData.setVehicleType(new EditConfigData.ConfigFiledData());
        configData.setInsuranceExpireTime(new EditConfigData.ConfigFiledData());
        TaskRunner.execute(new ConfigLoader(this));
    }

    /**
     * An empty value clears cityCode without rebuilding, so the old rows stay while saving is
     * blocked. A mapped code that differs from the current one replaces it and rebuilds the rows;
     * an unmappable value changes nothing.
     */
    private void updateCityCode(String cityName) {
        if (StringUtils.isEmpty(cityName)) {
            cityCode = null;
        } else {
            String newCityCode = CityAreaMapper.toCityCode(cityName);
            if (!StringUtils.isEmpty(newCityCode) && !newCityCode.equals(cityCode)) {
                cityCode = newCityCode;
                rebuildInputRows();
            }
        }
    }

    /**
     * The returned rows carry only name and value, never views, so findSavedValue reads value for
     * them. Saved inputs are looked up for car's current plate, the screen's type and the current
     * city.
     */
    private List<FieldRow> loadSavedInputs() {
        List<FieldRow> rows = new ArrayList<FieldRow>();
        List<CityInputEntity> inputs = VehicleRepository.getInstance().getSavedInputs(car.getCarno(), carType, cityCode);
        if (inputs != null) {
            for (CityInputEntity input : inputs) {
                FieldRow row = new FieldRow();
                row.name = input.getInputName();
                row.value = input.getInputValue();
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Clears both row areas and fieldRows, then rebuilds from the city's rule lines. Lines marked
     * merge are merged by name into the upper area; the others form one titled block in the lower
     * area. With no rule data the areas stay empty, and saving then stores no input entities.
     */
    public void rebuildInputRows() {
        // 清除已有的车型查询选填内容
        vinEinLayout.removeAllViews();
        extraInfoLayout.removeAllViews();
        extraInfoLayout.setVisibility(View.GONE);
        fieldRows.clear();

        List<FieldRow> savedRows = loadSavedInputs();

        if (StringUtils.isNotEmpty(car.getCarno())) {
            carnoPrefixView.setText(car.getCarno().substring(0, 1));
        }

        // Insertion order keeps merged rows in the order their names first appear in the rules.
        Map<String, View> rowsViews = new LinkedHashMap<String, View>();
        List<View> addedViews = new ArrayList<View>();

        CityRuleData data = dataProvider.getCityRuleData(cityCode);
        if (data != null) {
            LinearLayout blockLayout = null;
            for (CityRuleLine line : data.getLineList()) {
                if (line.isMerge()) {
                    // 可合并的行按名称只显示一次，采用校验要求更合适的规则
                    int length = getValidationLength(line);
                    if (length < 1) {
                        continue;
                    }

                    View row = rowsViews.get(line.getName());

                    final FieldRow fieldRow;
                    if (row == null) {
                        row = LayoutInflater.from(this).inflate(R.layout.calmetec__edit_car_row, vinEinLayout, false);
                        rowsViews.put(line.getName(), row);

                        TextView labelView = (TextView) row.findViewById(R.id.tv_label);
                        EditText valueInput = (EditText) row.findViewById(R.id.et_value);

                        // Merged rows reject single typed spaces; the lower block's rows do not
                        // get this filter.
                        valueInput.setFilters(new InputFilter[]{spaceFilter});

                        fieldRow = new FieldRow();
                        // The colour-reset watcher is attached before any text is set, so the
                        // later setText calls reset the colour to blue. That is why the vin colour
                        // is applied only after the value.
                        addColorResetWatcher(valueInput);
                        fieldRow.name = line.getName();
                        fieldRow.labelView = labelView;
                        fieldRow.valueView = valueInput;

                        if ("vin".equals(fieldRow.name)) {
                            fieldRow.valueView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean hasFocus) {
                                    if (hasFocus && !carInfoValid) {
                                        fieldRow.valueView.setTextColor(getResources().getColor(R.color.calmetec__car_info_default_color));
                                        carInfoValid = true;
                                    }
                                }
                            });
                            fieldRow.valueView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CalmetecUtils.EditVehicle.clickEnterVin();
                                }
                            });
                        } else if ("ein".equals(fieldRow.name)) {
                            fieldRow.valueView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CalmetecUtils.EditVehicle.clickEnterEngineNumber();
                                }
                            });
                        }
                        // The keyed tag holds the FieldRow so a later line with the same name
                        // reuses it. The plain tag, set below, holds the rule line currently
                        // governing the row.
                        row.setTag(R.id.edit_car_tag_one, fieldRow);
                    } else {
                        fieldRow = (FieldRow) row.getTag(R.id.edit_car_tag_one);
                    }

                    // A saved value wins, then the ein, owner or vin prefill. For a reused row
                    // this may overwrite what an earlier line with the same name set.
                    String inputValue = findSavedValue(savedRows, line.getName());
                    if (StringUtils.isNotEmpty(inputValue)) {
                        fieldRow.valueView.setText(inputValue);
                    } else if (line.getName().equals("ein") && StringUtils.isNotEmpty(ein)) {
                        fieldRow.valueView.setText(ein);
                    } else if (line.getName().equals("owner") && StringUtils.isNotEmpty(ownerName)) {
                        fieldRow.valueView.setText(ownerName);
                    } else if (line.getName().equals("vin") && StringUtils.isNotEmpty(vin)) {
                        fieldRow.valueView.setText(vin);
                    }
                    if ("vin".equals(line.getName())) {
                        fieldRow.valueView.setTextColor(getResources().getColor(carInfoValid ?
                                R.color.calmetec__car_info_default_color : R.color.calmetec__car_info_warning_color));
                    }

                    if (row.getTag() == null) {
                        row.setTag(line);
                        fieldRow.labelView.setText(line.getLabel());
                        fieldRow.valueView.setHint(line.getHint());
                        fieldRow.validators = line.getValidatorList();

                        View btnTip = row.findViewById(R.id.btn_tip);
                        bindTipButton(btnTip, line.getName(), data.getDesc());
                    } else {
                        // The first line with a name sets label, hint, validators and tip. A later
                        // line replaces hint, validators and tip when the kept line's length is
                        // not 1 and the new one is 1 or at least as long. Example: kept 6, new 17
                        // replaces; kept 17, new 6 keeps; kept 1 always stays.
                        int oldLength = getValidationLength((CityRuleLine) row.getTag());
                        if (oldLength != 1 && (length == 1 || length >= oldLength)) {
                            row.setTag(line);
                            fieldRow.valueView.setHint(line.getHint());
                            fieldRow.validators = line.getValidatorList();

                            View btnTip = row.findViewById(R.id.btn_tip);
                            bindTipButton(btnTip, line.getName(), data.getDesc());
                        }
                    }
                    // Added once per name; merged lines that share a name share this row.
                    if (!fieldRows.contains(fieldRow)) {
                        fieldRows.add(fieldRow);
                    }
                } else {
                    View lineView = null;
                    // The first non-merge line creates the block with its city title and holds no
                    // divider. Each later line adds a divider before its row.
                    if (blockLayout == null) {
                        blockLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.calmetec__edit_car_from_layout, extraInfoLayout, false);
                        TextView anotherTitle = (TextView) blockLayout.findViewById(R.id.tv_title);
                        anotherTitle.setText(Html.fromHtml(
                                "<html><font color='#45A7EE'>" + data.getCityName() + "</font> 还需要以下信息</html>"));
                        addedViews.add(blockLayout);
                    } else {
                        lineView = LayoutInflater.from(this).inflate(R.layout.calmetec__edit_car_line_view, extraInfoLayout, false);
                    }
                    View row = LayoutInflater.from(this).inflate(R.layout.calmetec__edit_car_row, extraInfoLayout, false);
                    TextView labelView = (TextView) row.findViewById(R.id.tv_label);
                    labelView.setText(line.getLabel());
                    EditText valueInput = (EditText) row.findViewById(R.id.et_value);
                    addColorResetWatcher(valueInput);

                    String inputValue = findSavedValue(savedRows, line.getName());
                    if (StringUtils.isNotEmpty(inputValue)) {
                        valueInput.setText(inputValue);
                    }
                    valueInput.setHint(line.getHint());

                    FieldRow fieldRow = new FieldRow();
                    fieldRow.name = line.getName();
                    fieldRow.valueView = valueInput;
                    fieldRow.validators = line.getValidatorList();
                    fieldRows.add(fieldRow);

                    // Rows go into the block's second child, which the block layout must provide
                    // as a LinearLayout.
                    LinearLayout contentLayout = (LinearLayout) blockLayout.getChildAt(1);
                    if (lineView != null) {
                        contentLayout.addView(lineView);
                    }
                    contentLayout.addView(row);

                    View btnTip = row.findViewById(R.id.btn_tip);
                    bindTipButton(btnTip, line.getName(), data.getDesc());
                }
            }

            // Each merged row is added with a divider above it, only after all lines are
            // processed, so every row already has its final rule.
            for (Map.Entry<String, View> rowEntry : rowsViews.entrySet()) {
                View line = LayoutInflater.from(this).inflate(R.layout.calmetec__edit_car_line_view, vinEinLayout, false);
                vinEinLayout.addView(line);
                vinEinLayout.addView(rowEntry.getValue());
            }
            // The lower area becomes visible only when at least one non-merge line produced the
            // block.
            for (View ele : addedViews) {
                extraInfoLayout.addView(ele);
                extraInfoLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 取各长度校验中最大的最小长度；若有最小长度为 1 的校验，直接返回 1
     */
    private int getValidationLength(CityRuleLine line) {
        // Example: minimum lengths 6 and 17 return 17. Lengths 17 then 1 return 1, because a
        // minimum of 1 ends the loop at once. No length validators return 0.
        int max = 0;
        List<CarInfoLineValidator> validatorList = line.getValidatorList();
        if (!CollectionUtils.isEmpty(validatorList)) {
            for (CarInfoLineValidator validator : validatorList) {
                if (validator instanceof LengthValidator) {
                    int minLength = ((LengthValidator) validator).getMinLength();
                    if (minLength == 1) {
                        max = minLength;
                        break;
                    }

                    if (minLength <= max) {
                        continue;
                    }

                    max = minLength;
                }

            }
        }
        return max;
    }

    /**
     * The ein and vin rows always get the picture help dialog; other rows get a text dialog only
     * when the city description is non-empty, and otherwise the tip button is hidden.
     */
    public void bindTipButton(View btnTip, final String name, final String description) {
        if ("ein".equals(name) || "vin".equals(name) || !StringUtils.isEmpty(description)) {
            btnTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("ein".equals(name) || "vin".equals(name)) {
                        final AlertDialog2 alertDialog2 = new AlertDialog2(view.getContext());
                        alertDialog2.setDialogType(2);
                        alertDialog2.setTitleText("发动机号车架号");
                        alertDialog2.setConfirmText("我知道啦");
                        alertDialog2.setImageResource(R.drawable.calmetec__edit_car_vin_ein_help);
                        alertDialog2.show();
                        if ("ein".equals(name)) {
                            CalmetecUtils.EditVehicle.clickEngineQuestionMark();
                        } else if ("vin".equals(name)) {
                            CalmetecUtils.EditVehicle.clickVinQuestionMark();
                        }
                    } else {
                        if (StringUtils.isNotEmpty(description)) {
                            final AlertDialog2 alertDialog2 = new AlertDialog2(view.getContext());
                            alertDialog2.setDialogType(1);
                            alertDialog2.setTitleText("提示");
                            // Confirming opens the web page through ACTION_VIEW in a new task and
                            // closes the dialog; the cancel callback is null.
                            alertDialog2.setCallbacks(null, new AlertDialog2.AlertDialogCallback() {
                                @Override
                                public void onConfirm() {
                                    Uri uri = Uri.parse("http://www.tjits.cn");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    alertDialog2.dismiss();
                                }
                            });
                            alertDialog2.setButtonTexts("关闭", "去注册");
                            alertDialog2.setMessage(description);
                            alertDialog2.show();
                        }
                    }
                }
            });
        } else {
            btnTip.setVisibility(View.GONE);
        }
    }

    /**
     * Any text change sets the field blue and removes the warning icon. This undoes the marking
     * from buildInputEntities, and also the vin warning colour when text is set after it.
     */
    private void addColorResetWatcher(final EditText valueInput) {
        valueInput.addTextChangedListener(new TextWatcher() {
            int color = Color.parseColor("#45A7EE");

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                valueInput.setTextColor(color);
                valueInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Returns the first row with the name that has a view, even if its text is empty. For
     * view-less saved rows, an empty value is skipped and the search continues; no match gives
     * null.
     */
    private String findSavedValue(List<FieldRow> fieldRows, String name) {
        for (FieldRow row : fieldRows) {
            if (row.name.equals(name)) {
                if (row.valueView != null) {
                    return row.valueView.getText().toString();
                }
                if (StringUtils.isNotEmpty(row.value)) {
                    return row.value;
                }
            }
        }
        return null;
    }

    /**
     * Links one input row's name to its views and validators. Rows from loadSavedInputs have no
     * views and use value. Lower-block rows have no labelView.
     */
    private static class FieldRow {
        String name;
        TextView labelView;

        public List<CarInfoLineValidator> validators;
        TextView valueView;
        String value;
    }

    /**
     * The config is cloned before use, so later changes to the passed object do not reach
     * configData. Null leaves the defaults and the insurance row unchanged.
     */
    private void applyConfig(EditConfigData data) {
        if (data != null) {
            configData = data.cloneData();
            insuranceView.setHint(configData.getInsuranceExpireTime().getHint());
            insuranceTitleView.setText(configData.getInsuranceExpireTime().getTitle());
            if (configData.getInsuranceExpireTime().isDisplay()) {
                insuranceLayout.setVisibility(View.VISIBLE);
            } else {
                insuranceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only records statistics for the scanner's finish, photo tab, album tab and failure events;
     * the scan result itself comes through onActivityResult.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_FINISH")) {
                CalmetecUtils.EditVehicle.onRecognizeSuccess();
            } else if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_TAKE_PICTURE")) {
                CalmetecUtils.EditVehicle.clickTakePhotoTab();
            } else if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_ALBUM")) {
                CalmetecUtils.EditVehicle.clickAlbumTab();
            } else if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_FAIL")) {
                CalmetecUtils.EditVehicle.onRecognizeFailed();
            }
        }

    };

    @Override
    public String getStatName() {
        return "编辑车辆信息";
    }

    /**
     * Static nested task holding the activity through ApiTask rather than as an inner class.
     * request fetches the add-car config, and the success callback applies it only if get() still
     * returns the activity.
     */
    private static final class ConfigLoader extends ApiTask {
        ConfigLoader(EditCarActivity activity) {
            super(activity);
        }

        @Override
        public Object request() throws Exception {
            return loadConfig();
        }

        public EditConfigData loadConfig() throws Exception {
            return new AddCarConfigApi().getConfig();
        }

        @Override
        public void onApiSuccess(Object result) {
            onConfigLoaded((EditConfigData) result);
        }

        public void onConfigLoaded(EditConfigData data) {
            if (data != null && get() != null) {
                ((EditCarActivity) get()).applyConfig(data);
            }
        }

    }
}
