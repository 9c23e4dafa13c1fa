package cn.callalin.mishu.android;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.kaka.android.R;

import android.view.View;

/** The "车辆信息" tab: the car form. */
final class EditRadioListener implements View.OnClickListener {

    private final EditCar activity;

    EditRadioListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout container = (LinearLayout) activity.findViewById(R.color.dialog_title_blue);
        container.removeAllViews();
        container.addView(activity.editPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        activity.actionButton.setText("完成");
    }
}
