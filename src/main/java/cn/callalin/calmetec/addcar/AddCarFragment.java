/*
 * Runs the add-vehicle screen. The user enters a plate as a prefix plus up to seven characters,
 * and the plate's area picks a city code. That city's rule list from the violation data provider
 * becomes input rows, which are grouped, prefilled from stored values and bound to validators. The
 * city code, the row list and the vehicle entity are shared state: typing in the plate field or
 * choosing a prefix can change the city code, which rebuilds the form. Model picks, prefix choices
 * and login changes arrive through local broadcasts, and a config request decides which model and
 * insurance-date fields are required or shown. Saving validates each row, stores the vehicle with
 * its city inputs, broadcasts an add or update and opens the violation list.
 */
package cn.callalin.calmetec.addcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import task.ApiTask;
import task.TaskRunner;
import app.config.CalmetecConfigManager;
import app.config.VehicleCircleManager;
import app.dialog.AlertDialog2;
import app.dialog.DateSelectDialog;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.data.CityNameCodeMapping;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.SelectCityPrefixActivity;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.dialog.date.Type;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.CarInfoFiller;
import cn.callalin.calmetec.utils.CarNoUtils;
import cn.callalin.calmetec.utils.CarSelectUtils;
import cn.callalin.calmetec.utils.CityUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.LoginNavigator;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.utils.SelectCarUtils;
import cn.callalin.sdk.weizhang.cityrule.CityRuleData;
import cn.callalin.sdk.weizhang.cityrule.CityRuleLine;
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoLineValidator;
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoValidateException;
import cn.callalin.sdk.weizhang.cityrule.validator.LengthValidator;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProvider;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProviderFactory;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import base.BaseFragment;
import vehicle.VehicleRepository;
import weizhang.nav.CityAreaMapper;

/**
 * onInflated must run initViews before initCarData, because rebuildForm needs the views and the
 * data provider that initViews sets up.
 */
public class AddCarFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Rendered through Html.fromHtml with LinkMovementMethod in initViews, so the embedded anchor
     * can be tapped.
     */
    private static final String privacyNotice = "您的信息仅用于车辆违章查询，我们将严格保密，点击保存并查询，即表示您同意<a href='http://share.example/agreement-policy/fuwu-xieyi.html'>《用户使用协议》<a/>";

    /**
     * Singleton repository used for area lookups by plate prefix, last-entered plates, stored city
     * inputs and saving.
     */
    private VehicleRepository vehicleStore = VehicleRepository.getInstance();
    private VehicleEntity car;
    private CarSelectReceiver receiver;
    private TextView prefixView;
    private EditText carnoEditText;
    private TextView carTypeNameView;
    private TextView insuranceValueView;
    private TextView insuranceTitleView;
    private View insuranceContainer;
    private View loginLayout;
    private View newEnergyView;

    //车架号、发动机号
    private LinearLayout vinEinContainer;

    //其他输入框
    private LinearLayout formContainer;

    //错误图标
    private Drawable warningIcon;

    /**
     * Fixed vehicle type code sent with every lookup, duplicate check and save; nothing in this
     * fragment changes it.
     */
    private String carType = "02";
    /**
     * City whose rules drive the form. It is null when the plate's area maps to nothing, and
     * validateInputs then refuses to save.
     */
    private String cityCode = null;
    /**
     * Rows in display order, rebuilt by rebuildForm and read by validateInputs; set to null in
     * onDestroy.
     */
    private List<CarInputRow> inputRows = new ArrayList<>();
    /**
     * True while rebuildForm writes a remembered plate into the plate field, so the text watcher's
     * updateCityCode call cannot start a nested rebuild.
     */
    private boolean rebuildingForm = false;

    /**
     * Holds placeholder field settings from initCarData until ConfigLoadTask succeeds and
     * applyConfig replaces it; submitCar reads its required flags.
     */
    private EditConfigData configData = new EditConfigData();

    private WeizhangDataProvider weizhangProvider;

    /**
     * Drops an insertion only when the inserted text is exactly one space, by returning an empty
     * replacement. Returning null keeps any other input, so a pasted "A B" still passes.
     */
    private static final InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return " ".contentEquals(source) ? "" : null;
        }
    };

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        // Views must exist before initCarData builds the first form. The config request is started
        // last and applies its result whenever it returns.
        initViews();
        initCarData();

        registerReceivers();
        loadConfig();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_add_car;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputRows = null;
        // Unregisters the receiver created in registerReceivers; within this class this is its
        // only unregistration.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_query_bottom) {
            submitCar();
            CalmetecUtils.AddVehicle.clickSaveAndQuery();
        } else if (vid == R.id.tv_carno_prefix) {
            // Hides the keyboard before leaving so it does not stay over the prefix picker.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }

            // 跳转到城市前缀选择页面
            Intent carNoPrefixIntent = new Intent(getContext(), SelectCityPrefixActivity.class);
            // Started from the activity, so any result goes there. This fragment receives the
            // chosen prefix only through the ACTION_CITY_PREFIX broadcast handled in
            // CarSelectReceiver.
            getActivity().startActivityForResult(carNoPrefixIntent, 28674);
        } else if (vid == R.id.select_car_type) {
            // 手动选车型
            if (CalmetecConfigManager.getInstance().getCarInfoType() == 0) {
                CarSelectUtils.launchCarSelect(getActivity(), 1);
            } else {
                CarSelectUtils.launchCarSelect(getActivity(), 2);
            }
            CalmetecUtils.AddVehicle.clickManualSelectModel();
        } else if (vid == R.id.tv_insurance) {
            // The chosen date string goes straight into insuranceValueView, which submitCar later
            // reads as the insurance expiry date.
            DateSelectDialog dialog = new DateSelectDialog(getActivity(), Type.YEAR_MONTH_DAY, new DateSelectDialog.DateSelectListener() {
                @Override
                public void onDateSelected(String date, int[] selectItems) {
                    insuranceValueView.setText(date);
                }
            });
            dialog.show();
            CalmetecUtils.AddVehicle.clickSelectInsuranceDate();
        }
    }

    /**
     * Returns null unless both parts are non-empty and the trimmed middle has 6 or 7 characters.
     */
    private String buildCarno() {
        String prefix = prefixView.getText().toString().trim();
        String middle = carnoEditText.getText().toString().trim();
        String carno = null;
        if (!StringUtils.isEmpty(prefix)
                && !StringUtils.isEmpty(middle)
                && (middle.length() == 6 || middle.length() == 7)) {
            middle = middle.substring(0, 1) + middle.substring(1, middle.length()).replace("I", "1").replace("O", "0");
            carno = prefix + middle;
        }
        return carno;
    }

    /**
     * On failure it shows a toast and returns null: when the city code or plate is missing, or
     * when any row fails validation. Otherwise it returns one CityInputEntity per row, each
     * carrying plate, type, city code, city name and the row's name and value.
     */
    private List<CityInputEntity> validateInputs(String carno) {
        if (StringUtils.isEmpty(cityCode)) {
            Toast.makeText(getContext(), "请输入正确车牌号", Toast.LENGTH_LONG).show();
            return null;
        }

        if (StringUtils.isEmpty(carno)) {
            Toast.makeText(getContext(), "请填写正确的车牌号", Toast.LENGTH_LONG).show();
            return null;
        } else {
            // A stored vehicle with the same plate and type but another id only triggers a toast;
            // checking continues after it.
            VehicleEntity vehicle = VehicleRepository.getInstance().findVehicle(carno, carType);
            if (vehicle != null && !vehicle.getId().equals(car.getId())) {
                Toast.makeText(getContext(), "此车辆已存在", Toast.LENGTH_LONG).show();
            }
        }

        List<CityInputEntity> inputs = new ArrayList<>();
        CarInfoValidateException exception = null;
        // Rows are checked in form order, and the first failing row stops the loop, so only that
        // row is marked.
        for (CarInputRow row : inputRows) {
            String inputName = row.name;
            String value = row.valueView.getText().toString();
            if (row.validators != null) {
                // Validators run in list order. Each one that passes resets the blue color and
                // clears the icon, and the first exception ends this row's checks. Rows with a
                // null validator list are accepted as typed.
                for (CarInfoLineValidator validator : row.validators) {
                    try {
                        validator.validate(value);
                        row.valueView.setTextColor(Color.parseColor("#45A7EE"));
                        row.valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } catch (CarInfoValidateException e) {
                        exception = e;
                        break;
                    }
                }
            }
            // A failed row gets orange text and the warning icon, which bindColorReset removes on
            // the next edit. The whole result becomes null.
            if (exception != null) {
                Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();

                row.valueView.setTextColor(Color.parseColor("#FB7600"));

                row.valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, warningIcon, null);

                inputs = null;
                break;
            }

            CityInputEntity input = new CityInputEntity();
            input.setCarno(carno);
            input.setCarType(carType);
            input.setCityCode(cityCode);
            input.setCityName(CityNameCodeMapping.getCityName(cityCode));
            input.setInputName(inputName);
            input.setInputValue(value);
            inputs.add(input);
        }

        return inputs;
    }

    /**
     * Plate, type, unsynced flag and insurance date are written into the entity before the
     * required-field checks, so the entity changes even when a check stops the save.
     */
    private void submitCar() {
        String carno = buildCarno();
        car.setCarno(carno);
        car.setCarType(carType);
        car.setSync(false);
        car.setChexianDate(insuranceValueView.getText().toString());
        List<String> cityCodes = new ArrayList<>();
        // The vehicle is saved under the current city code only.
        cityCodes.add(cityCode);

        // Required flags come from configData. The model name is filled only by applySelectedCar,
        // so a required model blocks saving until a pick arrives.
        if (configData.getVehicleType().isRequired() && StringUtils.isEmpty(car.getCarName())) {
            Toast.makeText(getContext(), "请选择您的车型", Toast.LENGTH_LONG).show();
            return;
        } else if (configData.getInsuranceExpireTime().isRequired() && StringUtils.isEmpty(car.getChexianDate())) {
            Toast.makeText(getContext(), "请输入您的车险到期时间", Toast.LENGTH_LONG).show();
            return;
        }

        List<CityInputEntity> inputs = validateInputs(carno);

        if (inputs != null) {
            VehicleRepository.getInstance().saveVehicle(car, cityCodes, inputs);

            // An entity that still has no id after saveVehicle is announced as added. Otherwise it
            // is announced as updated and also passed to VehicleCircleManager.
            if (car.getId() == null) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.callalin.calmetec.ACTION_ADD_CAR"));
            } else {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("cn.callalin.calmetec.ACTION_UPDATE_CAR"));
                VehicleCircleManager.getInstance().addVehicle(car);
            }
            // Records the plate and sets its new-car flag, then opens the violation list for it
            // and closes the hosting activity.
            CarNoUtils.recordCar(car.getCarno(), car.getCarType());
            PreferenceUtils.saveNewCarFlag(car.getCarno(), car.getCarType(), true);
            WeiZhangListActivity.start(getContext(), car.getCarno(), car.getCarType());
            getActivity().finish();
        }
    }

    /**
     * Ignores a null pick. CarInfoFiller copies the selection into the entity, and the shown name
     * is read back from it; that name is what the required-model check tests.
     */
    private void applySelectedCar(AscSelectCarResult carInfo) {
        if (carInfo != null && car != null) {
            CarInfoFiller.fill(car, carInfo);
            carTypeNameView.setText(car.getCarName());
            SelectCarUtils.onCarSelected();
        }
    }

    private void onPrefixSelected(String prefix) {
        prefixView.setText(prefix);
        String carno = carnoEditText.getText().toString().trim();
        // Stores the prefix plus the raw trimmed text, without the I/O replacement that buildCarno
        // applies.
        car.setCarno(prefix + carno);

        // The area key is the prefix plus the first typed character. With an empty field the city
        // code stays as it was.
        if (StringUtils.isNotEmpty(carno)) {
            char[] plateChars = carno.toCharArray();
            String firstChar = String.valueOf(plateChars[0]);
            String inProvince = vehicleStore.findAreaByPrefix(prefix + firstChar);
            updateCityCode(inProvince);
        }
    }

    /**
     * Binds views and routes clicks on the prefix, insurance, query and model-select views to
     * onClick.
     */
    private void initViews() {
        prefixView = (TextView) findViewById(R.id.tv_carno_prefix);
        prefixView.setOnClickListener(this);
        carTypeNameView = (TextView) findViewById(R.id.tv_car_type_name);
        carnoEditText = (EditText) findViewById(R.id.et_car_no);
        loginLayout = findViewById(R.id.ll_login);
        newEnergyView = findViewById(R.id.view_new_energy);

        TextView privacy = (TextView) findViewById(R.id.tv_user_protocol);
        privacy.setText(Html.fromHtml(privacyNotice));
        privacy.setMovementMethod(LinkMovementMethod.getInstance());

        insuranceValueView = (TextView) findViewById(R.id.tv_insurance);
        insuranceTitleView = (TextView) findViewById(R.id.tv_title_insurance);
        insuranceValueView.setOnClickListener(this);

        insuranceContainer = findViewById(R.id.ll_insurance);

        TextView loginTextView = (TextView) findViewById(R.id.tv_login);
        TextPaint paint = loginTextView.getPaint();
        paint.setFlags(paint.getFlags() | TextPaint.UNDERLINE_TEXT_FLAG);
        loginTextView.setText("点击登录");

        carnoEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(7),
                new InputFilter.AllCaps(),
        });

        carnoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit with at least one non-space character re-derives the area from the
                // prefix plus the first character. Changing the first letter can therefore switch
                // cities and rebuild the form.
                if (editable != null && editable.toString().trim().length() >= 1) {
                    String newPrefix = prefixView.getText().toString() + String.valueOf(editable.charAt(0));
                    String inProvince = vehicleStore.findAreaByPrefix(newPrefix);
                    updateCityCode(inProvince);
                    // The new-energy marker shows only at seven trimmed characters. When the field
                    // is emptied this branch is skipped, and the marker keeps its last state.
                    newEnergyView.setVisibility(editable.toString().trim().length() == 7 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

        carnoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalmetecUtils.AddVehicle.clickEnterPlate();
            }
        });

        findViewById(R.id.btn_query_bottom).setOnClickListener(this);
        findViewById(R.id.select_car_type).setOnClickListener(this);
        vinEinContainer = (LinearLayout) findViewById(R.id.layout_vin_ein);
        formContainer = (LinearLayout) findViewById(R.id.layout_view);

        warningIcon = getResources().getDrawable(R.drawable.calmetec__edit_car_from_warning);

        // Provider that rebuildForm queries for city rules.
        weizhangProvider = WeizhangDataProviderFactory.getProvider();
    }

    /**
     * Starts a blank entity and the default city code, then builds the form for that city.
     */
    private void initCarData() {
        cityCode = CityUtils.getCityCode();
        car = new VehicleEntity();
        // The login prompt shows only when no user is signed in. Later changes come through the
        // login and logout broadcasts.
        loginLayout.setVisibility(AccountManager.getInstance().getCurrentUser() != null ? View.GONE : View.VISIBLE);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.Companion.loginBySms(getActivity(), "add_car_fragment");
                CalmetecUtils.AddVehicle.clickLogin();
            }
        });
        rebuildForm();

        // Placeholder field settings until applyConfig replaces configData, since submitCar can
        // run before the request returns.
        EditConfigData.ConfigFiledData vehicleType = new EditConfigData.ConfigFiledData();
        EditConfigData.ConfigFiledData insuranceExpireTime = new EditConfigData.ConfigFiledData();
        configData.setVehicleType(vehicleType);
        configData.setInsuranceExpireTime(insuranceExpireTime);
    }

    /**
     * 获取表单配置数据并应用
     */
    private static final class ConfigLoadTask extends ApiTask {
        /**
         * Passes the fragment to ApiTask. get() later returns it or null, which applyResult checks
         * before touching views.
         */
        public ConfigLoadTask(AddCarFragment fragment) {
            super(fragment);
        }

        @Override
        public Object request() throws Exception {
            // The returned object reaches onApiSuccess, which casts it to EditConfigData.
            return requestConfig();
        }

        @Override
        public void onApiSuccess(Object result) {
            applyResult((EditConfigData) result);
        }

        public EditConfigData requestConfig() throws Exception {
            return new AddCarConfigApi().getConfig();
        }

        /**
         * Skips a null result and a fragment that get() no longer returns.
         */
        public void applyResult(EditConfigData result) {
            if (result != null && get() != null) {
                ((AddCarFragment) get()).applyConfig(result);
            }
        }
    }

    /**
     * Four local broadcast actions, all routed to one receiver, which onDestroy unregisters.
     */
    private void registerReceivers() {
        receiver = new CarSelectReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.callalin.calmetec.addcar.ACTION_CITY_PREFIX");
        filter.addAction("cn.callalin.calmetec.addcar.ACTION_SELECT_CAR");
        filter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        filter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    /**
     * Holds the fragment weakly so the registration does not keep it alive; broadcasts arriving
     * after it is gone are ignored.
     */
    private static final class CarSelectReceiver extends BroadcastReceiver {

        private WeakReference<AddCarFragment> ref;

        public CarSelectReceiver(AddCarFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AddCarFragment quickChecker = ref.get();
            if (quickChecker != null) {
                String action = intent.getAction();
                if (action.equals("cn.callalin.calmetec.addcar.ACTION_SELECT_CAR")) {
                    Serializable serializableExtra = intent.getSerializableExtra("car_info");
                    quickChecker.applySelectedCar((AscSelectCarResult) serializableExtra);
                } else if (action.equals("cn.callalin.calmetec.addcar.ACTION_CITY_PREFIX")) {
                    String province = intent.getStringExtra("prefix");
                    quickChecker.onPrefixSelected(province);
                } else if (action.equals("cn.callalin.android.account.ACTION_LOGINED")) {
                    quickChecker.loginLayout.setVisibility(View.GONE);
                } else if (action.equals("cn.callalin.android.account.ACTION_LOGOUT")) {
                    quickChecker.loginLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void loadConfig() {
        // Runs the config request through TaskRunner; the form stays usable while it is pending.
        TaskRunner.execute(new ConfigLoadTask(this));
    }

    /**
     * An empty area clears cityCode without rebuilding. A mapped code rebuilds only when it is
     * non-empty and differs from the current one, so further typing within the same city leaves
     * the rows untouched. After an empty area sets null, returning to the earlier area rebuilds
     * again, because null differs from any code.
     */
    private void updateCityCode(String inProvince) {
        if (StringUtils.isEmpty(inProvince)) {
            cityCode = null;
        } else {
            String code = CityAreaMapper.toCityCode(inProvince);
            if (!StringUtils.isEmpty(code) && !code.equals(cityCode)) {
                cityCode = code;
                if (!rebuildingForm) {
                    rebuildForm();
                }
            }
        }
    }

    /**
     * One form input. Rows built by rebuildForm use valueView as the live field, while rows from
     * loadSavedInputs carry only a name and a stored value.
     */
    private static class CarInputRow {
        TextView labelView;
        TextView valueView;
        String name;
        String value;
        public List<CarInfoLineValidator> validators;
    }

    /**
     * Reads stored inputs for the entity's plate, type and current city; a null list yields an
     * empty result.
     */
    private List<CarInputRow> loadSavedInputs() {
        List<CarInputRow> savedValueList = new ArrayList<>();
        List<CityInputEntity> inputEntities = VehicleRepository.getInstance().getCityInputs(car.getCarno(), carType, cityCode);
        if (inputEntities != null) {
            for (CityInputEntity e : inputEntities) {
                CarInputRow xiaoshouCarValue = new CarInputRow();
                xiaoshouCarValue.name = e.getInputName();
                xiaoshouCarValue.value = e.getInputValue();
                savedValueList.add(xiaoshouCarValue);
            }
        }
        return savedValueList;
    }

    /**
     * Clears both containers and inputRows, then builds rows from the city rule. Merged lines go
     * into vinEinContainer with one view per input name, and other lines go into a single card in
     * formContainer. With no rule, both containers stay empty.
     */
    public void rebuildForm() {
        // 先删除所有表单
        vinEinContainer.removeAllViews();
        formContainer.removeAllViews();
        formContainer.setVisibility(View.GONE);

        inputRows.clear();

        List<CarInputRow> carValue = loadSavedInputs();

        // A plate already on the entity only sets the prefix from its first character. Otherwise
        // the last plate typed for this city fills both the prefix and the text.
        if (StringUtils.isNotEmpty(car.getCarno())) {
            prefixView.setText(car.getCarno().substring(0, 1));
        } else {
            String lastUseInputCarNo = vehicleStore.getLastInputCarno(cityCode);
            if (StringUtils.isNotEmpty(lastUseInputCarNo)) {
                prefixView.setText(lastUseInputCarNo.substring(0, 1));
                // The flag guards setText: the watcher may still update cityCode, but it will not
                // rebuild while the flag is true.
                rebuildingForm = true;
                carnoEditText.setText(lastUseInputCarNo.substring(1));
                rebuildingForm = false;
                // Puts the cursor after the first character of the restored text.
                carnoEditText.setSelection(1);
            }
        }

        // LinkedHashMap keeps merged names in first-appearance order, so their views are added to
        // vinEinContainer in rule order.
        Map<String, View> mergeLines = new LinkedHashMap<>();
        List<LinearLayout> formLayouts = new ArrayList<>();
        CityRuleData rule = weizhangProvider.getCityRule(cityCode);
        if (rule != null) {
            LinearLayout formLayout = null;
            for (CityRuleLine config : rule.getLineList()) {
                View line;
                if (config.isMerge()) {
                    //合并，单独处理

                    int minRuleLength = minLengthOf(config);
                    //长度小于1不显示
                    if (minRuleLength < 1) {
                        continue;
                    }

                    // Lines sharing a name reuse the view and row built by the first such line;
                    // the row is kept in a view tag for later lines.
                    line = mergeLines.get(config.getName());
                    CarInputRow row = null;
                    if (line == null) {
                        line = LayoutInflater.from(getContext()).inflate(R.layout.calmetec__edit_car_row, vinEinContainer, false);
                        mergeLines.put(config.getName(), line);

                        TextView tv_label = (TextView) line.findViewById(R.id.tv_label);
                        EditText et_value = (EditText) line.findViewById(R.id.et_value);
                        // Merged fields drop typed single spaces.
                        et_value.setFilters(new InputFilter[]{spaceFilter});

                        row = new CarInputRow();
                        bindColorReset(et_value);
                        row.name = config.getName();
                        row.labelView = tv_label;
                        row.valueView = et_value;
                        //设置标签，用来做下次比较
                        line.setTag(R.id.edit_car_tag_one, row);
                    } else {
                        row = (CarInputRow) line.getTag(R.id.edit_car_tag_one);
                    }

                    //本地已经有数据
                    String localValue = findSavedValue(carValue, config.getName());
                    // Only non-empty stored values are written, so an empty stored value leaves
                    // the hint visible.
                    if (StringUtils.isNotEmpty(localValue)) {
                        row.valueView.setText(localValue);
                    }

                    //决定更新配置信息
                    if (line.getTag() == null) {
                        //第一次绑定数据
                        line.setTag(config);

                        // The view's default tag holds the rule currently in effect, and the label
                        // is set only from the first rule for this name.
                        row.labelView.setText(config.getLabel());
                        row.valueView.setHint(config.getHint());

                        row.validators = config.getValidatorList();
                        bindTipButton(line.findViewById(R.id.btn_tip), config.getName(), rule.getDesc());
                    } else {
                        CityRuleLine oldConfig = (CityRuleLine) line.getTag();
                        int oldLength = minLengthOf(oldConfig);
                        // Worked cases for old and new minimum lengths: old 6 and new 17 replaces;
                        // old 17 and new 6 keeps; old 6 and new 1 replaces; an old 1 is never
                        // replaced. The label is not changed on replacement.
                        if (oldLength != 1 && (minRuleLength == 1 || minRuleLength >= oldLength)) {
                            //旧的规则长度为1，不取
                            //或者新的长度为1，取新的
                            //否则取不短于旧规则的新规则

                            line.setTag(config);
                            row.valueView.setHint(config.getHint());

                            row.validators = config.getValidatorList();
                            bindTipButton(line.findViewById(R.id.btn_tip), config.getName(), rule.getDesc());
                        }
                    }

                    if (row != null) {
                        // Click tracking for vin or ein is attached on every line with that name,
                        // so the last listener set replaces earlier ones.
                        if ("vin".equals(row.name)) {
                            row.valueView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CalmetecUtils.AddVehicle.clickEnterVin();
                                }
                            });

                        } else if ("ein".equals(row.name)) {
                            row.valueView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CalmetecUtils.AddVehicle.clickEnterEngineNumber();
                                }
                            });
                        }
                    }
                    // Added once per input name; lines that share a name share this row.
                    if (!inputRows.contains(row)) {
                        inputRows.add(row);
                    }
                } else {
                    View divider = null;
                    // Only the first non-merged line inflates the card, so formLayouts holds at
                    // most one card; each later line gets a divider above it.
                    if (formLayout == null) {
                        formLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.calmetec__edit_car_from_layout, formContainer, false);
                        formLayouts.add(formLayout);
                    } else {
                        divider = LayoutInflater.from(getContext()).inflate(R.layout.calmetec__edit_car_line_view, formContainer, false);
                    }

                    line = LayoutInflater.from(getContext()).inflate(R.layout.calmetec__edit_car_row, formContainer, false);
                    TextView tv_label = (TextView) line.findViewById(R.id.tv_label);
                    tv_label.setText(config.getLabel());
                    EditText et_value = (EditText) line.findViewById(R.id.et_value);
                    bindColorReset(et_value);
                    String localValue = findSavedValue(carValue, config.getName());
                    if (StringUtils.isNotEmpty(localValue)) {
                        et_value.setText(localValue);
                    }
                    et_value.setHint(config.getHint());
                    CarInputRow row = new CarInputRow();
                    row.name = config.getName();
                    row.valueView = et_value;

                    row.validators = config.getValidatorList();
                    inputRows.add(row);
                    // Rows go into the card's second child.
                    LinearLayout formContent = (LinearLayout) formLayout.getChildAt(1);
                    if (divider != null) {
                        formContent.addView(divider);
                    }
                    formContent.addView(line);
                    bindTipButton(line.findViewById(R.id.btn_tip), config.getName(), rule.getDesc());
                }
            }

            // Each merged row is preceded by a divider, including the first.
            for (Map.Entry<String, View> e : mergeLines.entrySet()) {
                View divider = LayoutInflater.from(getContext()).inflate(R.layout.calmetec__edit_car_line_view, vinEinContainer, false);
                vinEinContainer.addView(divider);
                vinEinContainer.addView(e.getValue());
            }

            // formContainer becomes visible only when at least one non-merged line produced a
            // card.
            for (LinearLayout layout : formLayouts) {
                formContainer.addView(layout);
                formContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 长度校验中最小长度的最大值，有最小长度为1的校验时返回1
     */
    private int minLengthOf(CityRuleLine config) {
        // For example, minimum lengths 6 and 17 give 17; 6, 1, 17 stops at 1 and gives 1; no
        // LengthValidator gives 0, which rebuildForm skips.
        int maxLength = 0;
        List<CarInfoLineValidator> validatorList = config.getValidatorList();
        if (!CollectionUtils.isEmpty(validatorList)) {
            for (CarInfoLineValidator validator : validatorList) {
                if (validator instanceof LengthValidator) {
                    int length = ((LengthValidator) validator).getMinLength();
                    if (length == 1) {
                        maxLength = length;
                        break;
                    }
                    if (length > maxLength) {
                        maxLength = length;
                    }
                }
            }
        }
        return maxLength;
    }

    /**
     * The tip button is kept for vin and ein, or for any field when the rule has a description;
     * otherwise it is hidden. Vin and ein show an image help dialog. Other fields show the
     * description, and its confirm button opens a web page in a new task.
     */
    public void bindTipButton(View btnTip, final String name, final String desc) {
        if ("ein".equals(name) || "vin".equals(name) || !StringUtils.isEmpty(desc)) {
            btnTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("ein".equals(name) || "vin".equals(name)) {
                        final AlertDialog2 dialog = new AlertDialog2(view.getContext());
                        dialog.setDialogType(2);
                        dialog.setTitleText("发动机号车架号");
                        dialog.setConfirmText("我知道啦");
                        dialog.setImageResource(R.drawable.calmetec__edit_car_vin_ein_help);
                        dialog.show();

                        if ("ein".equals(name)) {
                            CalmetecUtils.AddVehicle.clickEngineQuestionMark();
                        } else if ("vin".equals(name)) {
                            CalmetecUtils.AddVehicle.clickVinQuestionMark();
                        }
                    } else {
                        if (StringUtils.isNotEmpty(desc)) {
                            final AlertDialog2 dialog = new AlertDialog2(view.getContext());
                            dialog.setDialogType(1);
                            dialog.setTitleText("提示");
                            dialog.setCallbacks(null, new AlertDialog2.AlertDialogCallback() {
                                @Override
                                public void onConfirm() {
                                    Uri uri = Uri.parse("http://www.tjits.cn");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setButtonTexts("关闭", "去注册");
                            dialog.setMessage(desc);
                            dialog.show();
                        }
                    }
                }
            });
        } else {
            btnTip.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑框内容改变时候文字颜色变色
     */
    private void bindColorReset(final EditText editText) {
        // Any text change restores the blue color and removes the warning icon set by
        // validateInputs, so an error mark clears as soon as the user edits.
        editText.addTextChangedListener(new TextWatcher() {
            int color = Color.parseColor("#45A7EE");

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setTextColor(color);
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 配置生效
     *
     * @param config 编辑车辆配置数据
     */
    private void applyConfig(EditConfigData config) {

        if (config != null) {
            // 缓存配置数据
            this.configData = config.cloneData();

            // 更新车险到期时间控件
            insuranceValueView.setHint(this.configData.getInsuranceExpireTime().getHint());
            insuranceTitleView.setText(this.configData.getInsuranceExpireTime().getTitle());

            // The insurance row is shown or hidden by the config's display flag, and its title and
            // hint come from the same field settings.
            if (this.configData.getInsuranceExpireTime().isDisplay()) {
                insuranceContainer.setVisibility(View.VISIBLE);
            } else {
                insuranceContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans in order. A live row returns its text even when empty, while a stored row with an
     * empty value is skipped, so a later row with the same name may supply the value. Returns null
     * when nothing matches.
     */
    private String findSavedValue(List<CarInputRow> values, String name) {
        for (CarInputRow row : values) {
            if (row.name.equals(name)) {
                if (row.valueView != null) {
                    return row.valueView.getText().toString();
                } else {
                    if (StringUtils.isNotEmpty(row.value)) {
                        return row.value;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public String getStatName() {
        // Page name returned for statistics reporting.
        return "编辑车辆信息页";
    }
}
