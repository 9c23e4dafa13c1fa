package cn.callalin.kaka.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;

/**
 * A reminder row typed in a dialog: here the insurer phone; MaintenanceMileageClickListener types
 * the next service mileage.
 */
class InsurancePhoneClickListener implements View.OnClickListener {

    private final Remind remind;
    private final TextView view;
    private final InsuranceRecord record;
    private final String title;
    private final int inputType;

    InsurancePhoneClickListener(Remind remind, TextView view, InsuranceRecord record) {
        this(remind, view, record, "请输入电话", InputType.TYPE_CLASS_PHONE);
    }

    InsurancePhoneClickListener(Remind remind, TextView view, InsuranceRecord record, String title,
            int inputType) {
        this.remind = remind;
        this.view = view;
        this.record = record;
        this.title = title;
        this.inputType = inputType;
    }

    String getValue() {
        return record.getPhone();
    }

    void setValue(String value) {
        record.setPhone(value);
    }

    @Override
    public void onClick(View v) {
        if (remind.dialogShowing) {
            return;
        }
        remind.dialogShowing = true;
        final EditText edit = new EditText(remind);
        edit.setInputType(inputType);
        edit.setText(getValue());
        AlertDialog dialog = new AlertDialog.Builder(remind)
                .setTitle(title)
                .setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String value = edit.getText().toString().trim();
                        setValue(value);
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
