package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

/** "去处理": the places that handle violations in the city. */
final class SubmitClickListener implements View.OnClickListener {

    private final QueryResultDetail activity;

    SubmitClickListener(QueryResultDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HandlePlace.class);
        intent.putExtra("intent_city_name", activity.getIntent().getStringExtra(QueryResultDetail.INTENT_CITY_NAME));
        activity.startActivity(intent);
    }
}
