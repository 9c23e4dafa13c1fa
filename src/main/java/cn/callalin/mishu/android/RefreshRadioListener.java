package cn.callalin.mishu.android;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.kaka.android.R;

import android.view.View;

/** The "违章记录" tab: the car's violations. */
final class RefreshRadioListener implements View.OnClickListener {

    private final EditCar activity;

    RefreshRadioListener(EditCar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout container = (LinearLayout) activity.findViewById(R.color.dialog_title_blue);
        container.removeAllViews();
        container.addView(activity.listPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        activity.actionButton.setText("刷新");
    }
}
