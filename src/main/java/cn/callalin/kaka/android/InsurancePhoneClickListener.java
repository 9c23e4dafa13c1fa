package cn.callalin.kaka.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;

/** The phone row: type the insurer phone. */
final class InsurancePhoneClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final InsuranceRecord record;

    InsurancePhoneClickListener(Remind remind, TextView view, InsuranceRecord record) {
        this.remind = remind;
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (remind.dialogShowing) {
            return;
        }
        remind.dialogShowing = true;
        final EditText edit = new EditText(remind);
        edit.setInputType(InputType.TYPE_CLASS_PHONE);
        edit.setText(record.getPhone());
        AlertDialog dialog = new AlertDialog.Builder(remind)
                .setTitle("请输入电话")
                .setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String value = edit.getText().toString().trim();
                        record.setPhone(value);
                        view.setText(value);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                Remind.clearDialogShowing(remind);
            }
        });
        dialog.show();
    }
}
