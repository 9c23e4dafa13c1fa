package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

/** The top button: the bureaus of the city. */
final class QueryAddressClickListener implements View.OnClickListener {

    private final HandlePlace activity;

    QueryAddressClickListener(HandlePlace activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, JiaoGuanJuInfo.class);
        intent.putExtra("__city_name__", activity.getIntent().getStringExtra("intent_city_name"));
        activity.startActivity(intent);
    }
}
