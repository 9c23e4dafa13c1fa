package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;

/** "电瓶充电": the first-aid guide under that title. */
final class FirstAidItemAListener implements View.OnClickListener {

    private final FirstAid activity;

    FirstAidItemAListener(FirstAid activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FirstAidDetail.class);
        intent.putExtra("__title__", "电瓶充电");
        activity.startActivity(intent);
    }
}
