package cn.callalin.kaka.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.utils.CityUtils;

/** A handling place: call it. */
final class HandlePlaceItemClickListener implements AdapterView.OnItemClickListener {

    private final HandlePlace activity;

    HandlePlaceItemClickListener(HandlePlace activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityUtils.Place place = (CityUtils.Place) activity.cityList.get(position);
        if (place.phone != null && place.phone.length() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + place.phone.replace("-", ""))));
        }
    }
}
