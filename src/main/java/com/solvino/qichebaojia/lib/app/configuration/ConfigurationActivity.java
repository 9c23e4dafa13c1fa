package com.solvino.qichebaojia.lib.app.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter pages: the comparison of the given models (配置/详解/外观/价格 tabs of
 * CarCompareDetailFragment), or the configuration table of one serial.
 */
public class ConfigurationActivity extends BaseActivity {
    public static final int TAB_SUMMARY = 0;
    public static final int TAB_DETAIL = 1;
    private static final int CONTAINER_ID = 0x7f0fca11;

    private ArrayList<String> carIds;
    private long serialId;

    public static void start(Context context, List<String> carIds) {
        Intent intent = new Intent(context, ConfigurationActivity.class);
        intent.putStringArrayListExtra("car_ids", carIds == null ? new ArrayList<String>() : new ArrayList<>(carIds));
        open(context, intent);
    }

    public static void launchCompare(Context context, List<String> carIds) {
        start(context, carIds);
    }

    public static void launch(Context context, long serialId, int tab, Object from) {
        Intent intent = new Intent(context, ConfigurationActivity.class);
        intent.putExtra("serial_id", serialId);
        intent.putExtra("tab", tab);
        open(context, intent);
    }

    private static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        carIds = bundle.getStringArrayList("car_ids");
        serialId = bundle.getLong("serial_id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(serialId > 0 ? "参数配置" : "车型对比");
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        getContentFrame().addView(container, 0);
        if (serialId > 0) {
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID,
                    ConfigurationFragment.newInstance(new ArrayList<String>(), serialId, true, true, true)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID,
                    CarCompareDetailFragment.newInstance(carIds == null ? new ArrayList<String>() : carIds)).commit();
        }
    }

    @Override
    public String getStatName() {
        return "参配页";
    }
}
