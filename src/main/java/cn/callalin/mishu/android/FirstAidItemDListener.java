package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;

/** "车辆起火": the first-aid guide under that title. */
final class FirstAidItemDListener implements View.OnClickListener {

    private final FirstAid activity;

    FirstAidItemDListener(FirstAid activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FirstAidDetail.class);
        intent.putExtra("__title__", "车辆起火");
        activity.startActivity(intent);
    }
}
