package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;

/** "更换备胎": the first-aid guide under that title. */
final class FirstAidItemBListener implements View.OnClickListener {

    private final FirstAid activity;

    FirstAidItemBListener(FirstAid activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FirstAidDetail.class);
        intent.putExtra("__title__", "更换备胎");
        activity.startActivity(intent);
    }
}
