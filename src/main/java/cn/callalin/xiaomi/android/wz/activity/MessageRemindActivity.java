/*
 * Shows the message-reminder settings and saves them through PushManager on every switch change.
 * onCreate sets the sound, vibration and do-not-disturb switches from the current push config,
 * then listens to all three. onCheckedChanged writes the whole config back. Do-not-disturb is
 * stored as an end time: 23:59 means all-day reminders, so the switch shows unchecked exactly
 * then.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.callalin.android.push.PushManager;
import cn.callalin.calmetec.activities.CallalinAdActivity;
import cn.callalin.xiaomi.android.wz.R;

import com.kyleduo.switchbutton.SwitchButton;

//统计名称：消息提醒
public class MessageRemindActivity extends CallalinAdActivity implements CompoundButton.OnCheckedChangeListener {
    private SwitchButton soundSwitch;
    private SwitchButton vibrationSwitch;
    private SwitchButton disturbSwitch;
    private ViewGroup notifyTypeView;
    private ViewGroup notifyTimeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wz__activity_message_remind);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        soundSwitch = (SwitchButton) findViewById(R.id.sbbtn_wz_sound);//声音
        vibrationSwitch = (SwitchButton) findViewById(R.id.sbbtn_wz_vibration);//震动
        disturbSwitch = (SwitchButton) findViewById(R.id.sbbtn_wz_mian_disturb);//勿扰

        notifyTypeView = (ViewGroup) findViewById(R.id.sbbtn_wz_notify_type);//设置-》消息提醒-》消息提醒方式
        notifyTimeView = (ViewGroup) findViewById(R.id.sbbtn_wz_notify_time);//设置-》消息提醒-》消息提醒时间

        soundSwitch.setChecked(PushManager.getInstance().getPushConfig().isSound());
        vibrationSwitch.setChecked(PushManager.getInstance().getPushConfig().isVibrate());
        // 勿扰开关与全天提醒相反
        disturbSwitch.setChecked(!(PushManager.getInstance().getPushConfig().getEndHour() == 23 && PushManager.getInstance().getPushConfig().getEndMinute() == 59));

        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // state does not trigger a save.
        soundSwitch.setOnCheckedChangeListener(this);
        vibrationSwitch.setOnCheckedChangeListener(this);
        disturbSwitch.setOnCheckedChangeListener(this);

        refreshNotifyViews();
    }

    /**
     * The time row follows isProviderRunning and the type row follows isProviderReady; they are
     * set separately.
     */
    private void refreshNotifyViews() {
        if (PushManager.getInstance().isProviderRunning()) {
            notifyTimeView.setVisibility(View.VISIBLE);
        } else {
            notifyTimeView.setVisibility(View.GONE);
        }

        if (PushManager.getInstance().isProviderReady()) {
            notifyTypeView.setVisibility(View.VISIBLE);
        } else {
            notifyTypeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == soundSwitch) {
            // Turning sound on or off forces vibration to match. If vibration's state actually
            // changes, this re-enters onCheckedChanged and saves a second time with the same
            // values.
            vibrationSwitch.setChecked(isChecked);
        }

        // notDisturb is true when the do-not-disturb switch is unchecked. It then saves an end
        // time of 23:59, which onCreate reads back as unchecked. Otherwise it saves 0:00.
        boolean notDisturb = !disturbSwitch.isChecked();
        PushManager.getInstance().saveConfig(notDisturb, soundSwitch.isChecked(), vibrationSwitch.isChecked(),
                false, 0, 0, notDisturb ? 23 : 0, notDisturb ? 59 : 0);
    }

    @Override
    public String getStatName() {
        return "消息提醒";
    }

}
