package cn.callalin.kaka.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.utils.AreaUtils;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.AccidentRecordList;
import cn.callalin.kaka.android.CertificateLogin;
import cn.callalin.kaka.android.EmergencyRescue;
import cn.callalin.kaka.android.InsurancePhone;
import cn.callalin.kaka.android.ManageCar;
import cn.callalin.kaka.android.NewAccidentClaim;
import cn.callalin.kaka.android.ShareSetting;
import cn.callalin.kaka.android.ShowContent;
import cn.callalin.kaka.android.ViewExpandData;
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
import java.util.List;

/**
 * The home pager's last page (我的): the garage and car management, the weather city, the three
 * reminder lists, accident records, restrictions, the rescue, claim and content guides,
 * certificate backups, sharing accounts, help and the "more" settings.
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
                R.id.setting_restriction, R.id.setting_help, R.id.setting_more, R.id.setting_manage_car,
                R.id.setting_certificate, R.id.setting_rescue, R.id.setting_rescue_page, R.id.setting_reserve,
                R.id.setting_insurance_phone, R.id.setting_claim, R.id.setting_content_jsjq,
                R.id.setting_content_lplc, R.id.setting_content_yjzz, R.id.setting_content_clmr,
                R.id.setting_share};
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
        } else if (id == R.id.setting_manage_car) {
            main.startActivity(new Intent(main, ManageCar.class));
        } else if (id == R.id.setting_certificate) {
            List<Car> cars = WeizhangManager.getInstance().getCars();
            if (cars.isEmpty()) {
                Toast.makeText(main, "当前车辆为空，请先添加车辆！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(main, CertificateLogin.class);
                intent.putExtra("carNumber_", cars.get(0).getFullCarNumber());
                intent.putExtra("SearchTYPe", cars.get(0).getSearchCarType());
                main.startActivity(intent);
            }
        } else if (id == R.id.setting_rescue) {
            main.startActivity(new Intent(main, ViewExpandData.class));
        } else if (id == R.id.setting_reserve) {
            main.startActivity(new Intent(main, ViewExpandData.class).putExtra("__data_type__", 13123453));
        } else if (id == R.id.setting_rescue_page) {
            main.startActivity(new Intent(main, EmergencyRescue.class));
        } else if (id == R.id.setting_insurance_phone) {
            main.startActivity(new Intent(main, InsurancePhone.class));
        } else if (id == R.id.setting_claim) {
            main.startActivity(new Intent(main, NewAccidentClaim.class));
        } else if (id == R.id.setting_content_jsjq) {
            main.startActivity(new Intent(main, ShowContent.class).putExtra("__show_content_type__", 1));
        } else if (id == R.id.setting_content_lplc) {
            main.startActivity(new Intent(main, ShowContent.class).putExtra("__show_content_type__", 2));
        } else if (id == R.id.setting_content_yjzz) {
            main.startActivity(new Intent(main, ShowContent.class).putExtra("__show_content_type__", 3));
        } else if (id == R.id.setting_content_clmr) {
            main.startActivity(new Intent(main, ShowContent.class).putExtra("__show_content_type__", 4));
        } else if (id == R.id.setting_share) {
            main.startActivity(new Intent(main, ShareSetting.class));
        }
    }
}
