package cn.callalin.mishu.android.ui.panel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callalin.android.common.utils.CityUtils;
import cn.callalin.mishu.android.EditCar;
import cn.callalin.mishu.android.SelectCarNumerPrefix;
import cn.callalin.mishu.android.SelectCity;
import cn.callalin.mishu.android.data.PanelTag;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.sdk.weizhang.model.CityConfig;
import cn.callalin.sdk.weizhang.model.CityParam;

/**
 * The car form: model (picker 101), plate (102), city (103), the engine and frame numbers and
 * owner the city's bureau asks for (its needs kept as the panel's {@link PanelTag}), and the
 * query and save buttons.
 */
public class CarEditPanel extends ScrollView {

    private final EditCar editCar;
    private final ImageView image;
    private final TextView modelRow;
    private final TextView numberRow;
    private final TextView cityRow;
    private final EditText engineInput;
    private final EditText frameInput;
    private final EditText ownerInput;
    private final Button refreshButton;
    private final Button saveButton;

    public CarEditPanel(final EditCar editCar) {
        super(editCar);
        this.editCar = editCar;
        LinearLayout form = new LinearLayout(editCar);
        form.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(editCar);
        modelRow = row("车型：请选择");
        numberRow = row("车牌号：请输入");
        cityRow = row("查询城市：请选择");
        engineInput = input("发动机号");
        frameInput = input("车架号");
        ownerInput = input("车主姓名");
        refreshButton = new Button(editCar);
        refreshButton.setText("查询违章");
        saveButton = new Button(editCar);
        saveButton.setText("保存");
        form.addView(image, new LinearLayout.LayoutParams(AppUtils.dipToPx(80), AppUtils.dipToPx(60)));
        form.addView(modelRow);
        form.addView(numberRow);
        form.addView(cityRow);
        form.addView(engineInput);
        form.addView(frameInput);
        form.addView(ownerInput);
        form.addView(refreshButton);
        form.addView(saveButton);
        addView(form);
        numberRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(editCar, SelectCarNumerPrefix.class);
                editCar.startActivityForResult(intent, 102);
            }
        });
        cityRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(editCar, SelectCity.class);
                intent.putExtra("__city_data_type__", 1);
                intent.putExtra("__title__", "请选择查询城市");
                editCar.startActivityForResult(intent, 103);
            }
        });
        setTag(new PanelTag(0, 0, false));
    }

    private TextView row(String text) {
        TextView tv = new TextView(editCar);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12));
        return tv;
    }

    private EditText input(String hint) {
        EditText e = new EditText(editCar);
        e.setHint(hint);
        e.setSingleLine(true);
        e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        return e;
    }

    public View getRefreshView() {
        return refreshButton;
    }

    /** The model row (opens the model picker). */
    public View getEditView() {
        return modelRow;
    }

    public View getSaveView() {
        return saveButton;
    }

    public EditText getEngineNoInput() {
        return engineInput;
    }

    public EditText getFrameNoInput() {
        return frameInput;
    }

    public EditText getOwnerNameInput() {
        return ownerInput;
    }

    /** Shows the city and keeps what its bureau asks for. */
    public void setCity(String city) {
        cityRow.setText("查询城市：" + (city == null ? "请选择" : city));
        int engine = 0;
        int frame = 0;
        boolean owner = false;
        CityConfig config = CityUtils.getCityConfig(city);
        if (config != null) {
            for (CityParam p : config.getParamList()) {
                int length = p.getLength() == 0 ? 99 : p.getLength();
                if ("ein".equals(p.getKey())) {
                    engine = length;
                } else if ("vin".equals(p.getKey())) {
                    frame = length;
                } else if ("owner".equals(p.getKey()) || "name".equals(p.getKey())) {
                    owner = true;
                }
            }
        }
        setTag(new PanelTag(engine, frame, owner));
        engineInput.setHint(engine == 0 ? "发动机号（不需要）" : engine >= 8 ? "完整发动机号" : "发动机号后" + engine + "位");
        frameInput.setHint(frame == 0 ? "车架号（不需要）" : frame >= 8 ? "完整车架号" : "车架号后" + frame + "位");
        ownerInput.setVisibility(owner ? VISIBLE : GONE);
    }

    public void setEngineNo(String value) {
        engineInput.setText(value);
    }

    public void setFrameNo(String value) {
        frameInput.setText(value);
    }

    public void setOwnerName(String value) {
        ownerInput.setText(value);
    }

    public void setCarNumber(String number) {
        numberRow.setText("车牌号：" + (AppUtils.isEmpty(number) ? "请输入" : number));
    }

    public void setImage(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    /** Shows the car's model (its code and name). */
    public void setRegulation(String code, String name) {
        modelRow.setText("车型：" + (AppUtils.isEmpty(name) ? "请选择" : name));
    }
}
