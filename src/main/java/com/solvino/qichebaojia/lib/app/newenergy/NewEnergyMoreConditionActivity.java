package com.solvino.qichebaojia.lib.app.newenergy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionItem;
import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionSelectionCarConditions;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import callback.OnActivityResultListener;

/**
 * "更多条件" of the new-energy tab: fuel type, level, body, seats and features as toggles. 确定
 * hands the choice back as extra {@code result_condition} (a ConditionSelectCarParam) to the
 * listener given to {@link #start}; 重置 clears it.
 */
public class NewEnergyMoreConditionActivity extends AppCompatActivity {

    public static final String EXTRA_INITIAL_CONDITION = "initial_condition";
    public static final String EXTRA_PRICE_CONDITION = "price_condition";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final String RESULT_CONDITION = "result_condition";

    private static OnActivityResultListener pendingListener;

    private final List<String> fuelTypeList = new ArrayList<>();
    private final List<String> levelList = new ArrayList<>();
    private final List<String> structList = new ArrayList<>();
    private final List<String> seatList = new ArrayList<>();
    private final List<String> propertiesList = new ArrayList<>();
    private final List<View> toggles = new ArrayList<>();
    private int requestCode;

    /**
     * @param initialCondition the current choice as ConditionSelectCarParam.toString(), or null
     * @param priceCondition   the price filter chosen on the tab, kept with the request
     */
    public static void start(Activity activity, String initialCondition, ConditionSelectCarParam priceCondition,
                             int requestCode, OnActivityResultListener listener) {
        if (activity == null) {
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(activity, NewEnergyMoreConditionActivity.class);
        intent.putExtra(EXTRA_INITIAL_CONDITION, initialCondition);
        intent.putExtra(EXTRA_PRICE_CONDITION, priceCondition);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更多条件");
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        String initial = getIntent().getStringExtra(EXTRA_INITIAL_CONDITION);
        if (initial != null) {
            ConditionSelectCarParam param = ConditionSelectCarParam.parse(initial);
            addAll(fuelTypeList, param.getFuelTypeList());
            addAll(levelList, param.getLevelList());
            addAll(structList, param.getStructList());
            addAll(seatList, param.getSeatList());
            addAll(propertiesList, param.getPropertiesList());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        content.setPadding(padding, padding, padding, padding);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        addSection(content, "燃油类型", ConditionSelectionCarConditions.CONDITION_NEW_ENERGY_FUEL, fuelTypeList);
        addSection(content, "级别", ConditionSelectionCarConditions.CONDITION_LEVEL, levelList);
        addSection(content, "车身结构", ConditionSelectionCarConditions.CONDITION_STRUCTURE, structList);
        addSection(content, "座位数", ConditionSelectionCarConditions.CONDITION_SEAT, seatList);
        addSection(content, "其他特点", ConditionSelectionCarConditions.CONDITION_SPEC, propertiesList);

        LinearLayout buttons = new LinearLayout(this);
        Button reset = new Button(this);
        reset.setText("重置");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fuelTypeList.clear();
                levelList.clear();
                structList.clear();
                seatList.clear();
                propertiesList.clear();
                for (View toggle : toggles) {
                    toggle.setSelected(false);
                }
            }
        });
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(reset, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private void confirm() {
        ConditionSelectCarParam result = new ConditionSelectCarParam();
        result.setFuelTypeList(new ArrayList<>(fuelTypeList));
        result.setLevelList(new ArrayList<>(levelList));
        result.setStructList(new ArrayList<>(structList));
        result.setSeatList(new ArrayList<>(seatList));
        result.setPropertiesList(new ArrayList<>(propertiesList));
        Intent data = new Intent();
        data.putExtra(RESULT_CONDITION, result);
        setResult(RESULT_OK, data);
        OnActivityResultListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onActivityResult(requestCode, RESULT_OK, data);
        }
        finish();
    }

    private void addSection(LinearLayout content, String title, List<ConditionItem> items, final List<String> selected) {
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(0, dp(12), 0, dp(6));
        content.addView(titleView);
        FlowLayout flow = new FlowLayout(this);
        for (final ConditionItem item : items) {
            TextView toggle = new TextView(this);
            toggle.setText(item.getName());
            toggle.setPadding(dp(10), dp(6), dp(10), dp(6));
            android.graphics.drawable.StateListDrawable background = new android.graphics.drawable.StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new android.graphics.drawable.ColorDrawable(Color.parseColor("#FFE5E5")));
            background.addState(new int[0], new android.graphics.drawable.ColorDrawable(Color.parseColor("#F2F2F2")));
            toggle.setBackground(background);
            toggle.setTextColor(Color.parseColor("#333333"));
            toggle.setSelected(selected.contains(item.getParam()));
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.contains(item.getParam())) {
                        selected.remove(item.getParam());
                        v.setSelected(false);
                    } else {
                        selected.add(item.getParam());
                        v.setSelected(true);
                    }
                }
            });
            toggles.add(toggle);
            flow.addView(toggle);
        }
        content.addView(flow);
    }

    private static void addAll(List<String> target, List<String> source) {
        if (source != null) {
            target.addAll(source);
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
