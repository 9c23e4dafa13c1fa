package cn.callalin.mishu.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.mishu.android.FeedBack;
import cn.callalin.mishu.android.FirstAid;
import cn.callalin.mishu.android.Main;
import cn.callalin.mishu.android.Privacy;
import cn.callalin.mishu.android.data.MyApplication;

/** The settings tab: the city, feedback, first aid, privacy and the update check. */
public class ListPage extends LinearLayout {

    private final TextView cityRow;

    public ListPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        cityRow = PageSupport.row(context, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.pickCity(1003);
            }
        });
        addView(cityRow);
        addView(PageSupport.row(context, "意见反馈", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.open(getContext(), FeedBack.class, null);
            }
        }));
        addView(PageSupport.row(context, "急救常识", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.open(getContext(), FirstAid.class, null);
            }
        }));
        addView(PageSupport.row(context, "隐私声明", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.open(getContext(), Privacy.class, null);
            }
        }));
        addView(PageSupport.row(context, "检查更新", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Main.instance != null) {
                    Main.instance.checkForUpdate();
                }
            }
        }));
        onCityChanged();
    }

    public void onCityChanged() {
        cityRow.setText("当前城市：" + MyApplication.getInstance().getAppManager().getCity());
    }
}
