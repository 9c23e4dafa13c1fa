package cn.callalin.kaka.android;

import android.content.Intent;
import android.widget.Toast;

import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.RemindRecord;
import cn.callalin.kaka.android.service.KakaRemindService;

/**
 * Compares the reminder being edited with its stored version and saves it: a reminder needs a
 * car and a date; saving re-arms the reminder alarm.
 */
abstract class DataWatcher {

    final Remind remind;
    final RemindRecord newInstance;

    DataWatcher(Remind remind, RemindRecord newInstance) {
        this.remind = remind;
        this.newInstance = newInstance;
    }

    abstract boolean isModified();

    /** Saves and closes the editor; false (with a toast) when a required field is missing. */
    boolean save() {
        if (newInstance.getCarNumber() == null || newInstance.getCarNumber().length() == 0) {
            Toast.makeText(remind, "请选择车辆！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (newInstance.getDate() == null) {
            Toast.makeText(remind, "请选择日期！", Toast.LENGTH_SHORT).show();
            return false;
        }
        MyApplication.getInstance().getServiceHelper().saveRecord(newInstance);
        remind.startService(new Intent(remind, KakaRemindService.class));
        Toast.makeText(remind, "保存成功！", Toast.LENGTH_SHORT).show();
        remind.setResult(Remind.RESULT_OK);
        remind.finish();
        return true;
    }
}
