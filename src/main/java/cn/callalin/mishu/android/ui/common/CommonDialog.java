package cn.callalin.mishu.android.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.mishu.android.Main;
import cn.callalin.mishu.android.SelectCity;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.util.AppUtils;

import android.content.Intent;

import java.util.Date;
import java.util.List;

/** The top bar of the main screen: the city (tap to change) and today's restriction. */
public class CommonDialog extends LinearLayout {

    private final TextView cityText;
    private final TextView restrictionText;

    public CommonDialog(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFF2F6FA8);
        cityText = new TextView(context);
        cityText.setTextColor(0xFFFFFFFF);
        cityText.setTextSize(20);
        cityText.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12), AppUtils.dipToPx(12));
        restrictionText = new TextView(context);
        restrictionText.setTextColor(0xFFFFFFFF);
        restrictionText.setTextSize(15);
        restrictionText.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(16), AppUtils.dipToPx(12), AppUtils.dipToPx(12));
        addView(cityText);
        addView(restrictionText);
        cityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Main.instance != null) {
                    Intent intent = new Intent(Main.instance, SelectCity.class);
                    intent.putExtra("__city_data_type__", 1);
                    intent.putExtra("__selected_key__", MyApplication.getInstance().getAppManager().getCity());
                    Main.instance.startActivityForResult(intent, 1001);
                }
            }
        });
        refresh();
    }

    public void refresh() {
        cityText.setText(MyApplication.getInstance().getAppManager().getCity() + " ▾");
        List<String> numbers = AppUtils.getRestrictedNumbers(new Date());
        if (numbers == null) {
            restrictionText.setText("");
        } else if (numbers.isEmpty()) {
            restrictionText.setText("今日不限行");
        } else {
            StringBuilder sb = new StringBuilder("今日限行 ");
            for (int i = 0; i < numbers.size(); i++) {
                sb.append(i > 0 ? "," : "").append(numbers.get(i));
            }
            restrictionText.setText(sb.toString());
        }
    }
}
