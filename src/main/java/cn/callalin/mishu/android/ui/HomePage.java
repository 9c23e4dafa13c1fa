package cn.callalin.mishu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callalin.mishu.android.EditCar;
import cn.callalin.mishu.android.FeedBack;
import cn.callalin.mishu.android.FirstAid;
import cn.callalin.mishu.android.JiaoGuanJuInfo;
import cn.callalin.mishu.android.Main;
import cn.callalin.mishu.android.Restriction;
import cn.callalin.mishu.android.ShowContent;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.util.AppUtils;

/** The home tab: a grid of the assistant's tools. */
public class HomePage extends ScrollView {

    static final String[] LABELS = {"违章查询", "添加车辆", "限行查询", "急救常识", "交管局", "驾驶技巧",
            "理赔流程", "应急自助", "车辆美容", "意见反馈", "天气", "设置"};

    public HomePage(Context context) {
        super(context);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < LABELS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(-1, AppUtils.dipToPx(90)));
            }
            final int index = i;
            TextView cell = PageSupport.text(context, LABELS[i], 16, 0xFF2F4F6F);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(i % 2 == 0 ? 0xFFEAF2F8 : 0xFFF6F9FB);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItem(index);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1f);
            lp.setMargins(2, 2, 2, 2);
            row.addView(cell, lp);
        }
        addView(grid);
    }

    void onItem(int index) {
        Context c = getContext();
        String city = MyApplication.getInstance().getAppManager().getCity();
        switch (index) {
            case 0:
                if (Main.instance != null) {
                    Main.instance.selectListTab();
                }
                break;
            case 1:
                PageSupport.open(c, EditCar.class, new Intent().putExtra("__edit_type__", 2)
                        .putExtra("__title__", "添加车辆"));
                break;
            case 2:
                PageSupport.open(c, Restriction.class, null);
                break;
            case 3:
                PageSupport.open(c, FirstAid.class, null);
                break;
            case 4:
                PageSupport.open(c, JiaoGuanJuInfo.class, new Intent().putExtra("__city_name__", city));
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                PageSupport.open(c, ShowContent.class, new Intent().putExtra("__show_content_type__", index - 4)
                        .putExtra("__title__", LABELS[index]));
                break;
            case 9:
                PageSupport.open(c, FeedBack.class, null);
                break;
            case 10:
                if (Main.instance != null) {
                    Main.instance.showStatsPage();
                }
                break;
            default:
                if (Main.instance != null) {
                    Main.instance.showDetailPage();
                }
                break;
        }
    }
}
