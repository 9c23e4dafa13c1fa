package cn.callalin.kaka.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.utils.AreaUtils;
import cn.callalin.kaka.android.AccidentRecordList;
import cn.callalin.kaka.android.Carport;
import cn.callalin.kaka.android.HelpActivity;
import cn.callalin.kaka.android.Main;
import cn.callalin.kaka.android.More;
import cn.callalin.kaka.android.R;
import cn.callalin.kaka.android.RemindList;
import cn.callalin.kaka.android.Restriction;
import cn.callalin.kaka.android.SelectCity;
import cn.callalin.kaka.android.data.MyApplication;

import java.util.ArrayList;

/**
 * The home pager's last page (我的): the garage, the current city, the three reminder lists,
 * accident records, restrictions, help and the "more" settings.
 */
public class SettingPanel extends LinearLayout implements View.OnClickListener {

    private final Main main;
    private final TextView cityText;

    public SettingPanel(Main main) {
        super(main);
        this.main = main;
        setOrientation(VERTICAL);
        View view = View.inflate(main, R.layout.setting_panel, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cityText = (TextView) view.findViewById(R.id.setting_city_text);
        setCity(MyApplication.getInstance().getCityManager().getCity());
        int[] rows = {R.id.setting_carport, R.id.setting_city, R.id.setting_remind_insurance,
                R.id.setting_remind_maintain, R.id.setting_remind_validation, R.id.setting_accident,
                R.id.setting_restriction, R.id.setting_help, R.id.setting_more};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void setCity(String city) {
        cityText.setText(city);
    }

    private void openRemind(int type) {
        main.startActivityForResult(new Intent(main, RemindList.class).putExtra("__remind_type__", type),
                Main.REQUEST_SHOW_REMIND);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_carport) {
            main.startActivityForResult(new Intent(main, Carport.class), Main.REQUEST_ADD_OR_EDIT_CAR);
        } else if (id == R.id.setting_city) {
            Intent intent = new Intent(main, SelectCity.class);
            intent.putExtra("__title__", "请选择省份");
            intent.putExtra("__selected_level_", 1);
            intent.putParcelableArrayListExtra("__data_list__", new ArrayList(AreaUtils.getAreaList()));
            main.startActivityForResult(intent, Main.REQUEST_SET_CITY_OF_CURRENT);
        } else if (id == R.id.setting_remind_insurance) {
            openRemind(1234541);
        } else if (id == R.id.setting_remind_maintain) {
            openRemind(3355532);
        } else if (id == R.id.setting_remind_validation) {
            openRemind(2432412);
        } else if (id == R.id.setting_accident) {
            main.startActivity(new Intent(main, AccidentRecordList.class));
        } else if (id == R.id.setting_restriction) {
            main.startActivity(new Intent(main, Restriction.class));
        } else if (id == R.id.setting_help) {
            main.startActivityForResult(new Intent(main, HelpActivity.class), Main.REQUEST_SHOW_HELP);
        } else if (id == R.id.setting_more) {
            main.startActivityForResult(new Intent(main, More.class), Main.REQUEST_SHOW_MORE);
        }
    }
}
