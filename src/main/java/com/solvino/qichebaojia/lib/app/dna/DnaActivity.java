/*
 * Car-price library screen opened by route.RouteRegistry (its only caller) while the user's DNA is
 * incomplete: it hosts the DNA input flow, GuideStepOneFragment (gender, budget, era, then the
 * choices made), under its title. The fragment opens at the first step the stored choices leave
 * open; it has no way to select a page by index, so "step" stays an extra of the intent. The flow's
 * last button (查看推荐车型, which posts HomeGuideSyncEvent) asks on one plain form for what the
 * result also needs and no page of the guide asks (purchase plan, name, mobile), stores it and
 * opens DnaResultActivity.
 */
package com.solvino.qichebaojia.lib.app.dna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.event.HomeGuideSyncEvent;
import com.solvino.qichebaojia.lib.utils.ToastHelper;
import com.solvino.qichebaojia.lib.utils.event.Event;

import java.util.List;

import buycar.guide.GuideStepOneFragment;

public class DnaActivity extends BaseActivity {
    private static final int CONTAINER_ID = 0x7f0fca30;
    /** The purchase plans in months, as the ask-price result page offers them (-1: none yet). */
    private static final String[] PLAN_MONTHS = {"1", "3", "6", "12", "24", "-1"};
    private static final String[] PLAN_TEXTS = {"1个月内", "3个月内", "6个月内", "1年内", "2年内", "暂无计划"};
    private View form;

    public static void start(Context context, boolean fromResult, int step, EntrancePageBase protocol) {
        Intent intent = new Intent(context, DnaActivity.class);
        intent.putExtra("fromResult", fromResult);
        intent.putExtra("step", step);
        intent.putExtra("entrance_page_protocol", protocol);
        SimpleContentActivity.startScreen(context, intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getStatName());
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        getContentFrame().addView(container, 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, new GuideStepOneFragment())
                    .commitNow();
        }
    }

    @Override
    public void registerEventTypes(List<Class<? extends Event>> eventTypes) {
        eventTypes.add(HomeGuideSyncEvent.class);
    }

    @Override
    public <E extends Event> void onEvent(E event) {
        if (form != null || isFinishing()) {
            return;
        }
        UserDnaInfoPrefs info = UserDnaInfoPrefs.from();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        final RadioGroup plan = new RadioGroup(this);
        for (int i = 0; i < PLAN_MONTHS.length; i++) {
            RadioButton month = new RadioButton(this);
            month.setId(i + 1);
            month.setText(PLAN_TEXTS[i]);
            plan.addView(month);
        }
        final EditText name = new EditText(this);
        name.setHint("您的姓名");
        name.setText(info.getUserName());
        final EditText mobile = new EditText(this);
        mobile.setHint("手机号码");
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        mobile.setText(info.getMobile());
        Button done = new Button(this);
        done.setText("查看推荐车型");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = name.getText().toString().trim();
                String phone = mobile.getText().toString().trim();
                if (plan.getCheckedRadioButtonId() < 1 || userName.length() == 0 || phone.length() != 11) {
                    ToastHelper.show("请选择购车时间，填写姓名和正确的手机号码");
                    return;
                }
                UserDnaInfoPrefs.from().setPlanMonth(PLAN_MONTHS[plan.getCheckedRadioButtonId() - 1])
                        .setUserName(userName).setMobile(phone).save();
                DnaResultActivity.start(DnaActivity.this, (EntrancePageBase) getIntent().getSerializableExtra("entrance_page_protocol"));
                finish();
            }
        });
        layout.addView(plan);
        layout.addView(name);
        layout.addView(mobile);
        layout.addView(done);
        findViewById(CONTAINER_ID).setVisibility(View.GONE);
        form = layout;
        getContentFrame().addView(form, 0);
    }

    @Override
    public String getStatName() {
        return "购车DNA";
    }
}
