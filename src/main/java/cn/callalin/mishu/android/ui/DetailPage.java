package cn.callalin.mishu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.mishu.android.JiaoGuanJuInfo;
import cn.callalin.mishu.android.QueryRestriction;
import cn.callalin.mishu.android.RecentRestriction;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.util.AppUtils;

import java.util.Calendar;
import java.util.List;

/** The restriction tab: today's and tomorrow's restricted tail numbers and the lookups. */
public class DetailPage extends LinearLayout {

    private final TextView todayText;
    private final TextView tomorrowText;

    public DetailPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        todayText = PageSupport.text(context, "", 18, 0xFF2F4F6F);
        tomorrowText = PageSupport.text(context, "", 16, 0xFF555555);
        addView(todayText);
        addView(tomorrowText);
        addView(PageSupport.row(context, "按日期查询限行", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.open(getContext(), QueryRestriction.class, null);
            }
        }));
        addView(PageSupport.row(context, "近期限行", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.open(getContext(), RecentRestriction.class, null);
            }
        }));
        addView(PageSupport.row(context, "交管局信息", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.open(getContext(), JiaoGuanJuInfo.class, new Intent().putExtra("__city_name__",
                        MyApplication.getInstance().getAppManager().getCity()));
            }
        }));
        showDefault();
    }

    static String describe(Calendar day) {
        List<String> numbers = AppUtils.getRestrictedNumbers(day.getTime());
        if (numbers == null) {
            return "暂无限行数据";
        }
        if (numbers.isEmpty()) {
            return "不限行";
        }
        StringBuilder sb = new StringBuilder("尾号");
        for (int i = 0; i < numbers.size(); i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append(numbers.get(i));
        }
        return sb.append("限行").toString();
    }

    /** Shows the restrictions of today and tomorrow. */
    public void showDefault() {
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        todayText.setText("今天：" + describe(today));
        tomorrowText.setText("明天：" + describe(tomorrow));
    }

    public void reload() {
        showDefault();
    }
}
