package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;

/** "车辆涉水": the first-aid guide under that title. */
final class FirstAidItemCListener implements View.OnClickListener {

    private final FirstAid activity;

    FirstAidItemCListener(FirstAid activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FirstAidDetail.class);
        intent.putExtra("__title__", "车辆涉水");
        activity.startActivity(intent);
    }
}
