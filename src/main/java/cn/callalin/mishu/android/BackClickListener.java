package cn.callalin.mishu.android;

import android.app.AlertDialog;
import android.view.View;

/** Back of the car editor: asks to save changed car data first. */
final class BackClickListener implements View.OnClickListener {

    private final EditCar activity;

    BackClickListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modified = activity.modified || activity.hasChanges();
        if (activity.editType == 3 && activity.modified && activity.editRadio.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("确认");
            builder.setMessage("当前车辆信息已修改，是否保存？");
            builder.setPositiveButton("确定", new ReturnSaveConfirmListener(activity));
            builder.setNegativeButton("取消", new ReturnDiscardListener(activity));
            builder.create().show();
        } else {
            activity.finish();
        }
    }
}
