package cn.callalin.kaka.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.callalin.kaka.android.receiver.RemindInfoReceiver;

import java.util.Calendar;

/** Debug: sets an alarm for the reminder receiver at a chosen time today (checks the alarm path). */
final class TestSetTimeClickListener implements View.OnClickListener {

    private final Test test;

    TestSetTimeClickListener(Test test) {
        this.test = test;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(test, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                AlarmManager am = (AlarmManager) test.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pi = PendingIntent.getBroadcast(test, 1,
                        new Intent(test, RemindInfoReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
                Toast.makeText(test, "已设置：" + Remind.formatTime(hourOfDay, minute), Toast.LENGTH_SHORT).show();
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }
}
