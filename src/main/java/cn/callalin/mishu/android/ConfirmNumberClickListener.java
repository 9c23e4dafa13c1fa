package cn.callalin.mishu.android;

import android.content.Intent;
import android.widget.Toast;

import cn.callalin.mishu.android.util.AppUtils;

import android.view.View;

/** "确定": six characters are the number. */
final class ConfirmNumberClickListener implements View.OnClickListener {

    private final EditCarNumber activity;

    ConfirmNumberClickListener(EditCarNumber activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String input = activity.numberInput.getText().toString();
        if (!AppUtils.isEmpty(input) && input.trim().length() == 6) {
            activity.carNumber = input.trim().toUpperCase();
            Intent intent = new Intent();
            intent.putExtra("__r_car__number__", activity.carNumber);
            activity.setResult(EditCarNumber.RESULT_OK, intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "请输入合法的六位车牌号！", Toast.LENGTH_SHORT).show();
        }
    }
}
