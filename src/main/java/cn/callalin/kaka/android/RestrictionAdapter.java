package cn.callalin.kaka.android;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** Date and restricted numbers, one row a day. */
final class RestrictionAdapter extends SimpleAdapter {

    RestrictionAdapter(Context context, List<Map<String, String>> data) {
        super(context, data, R.layout.restriction_item, new String[] {"time", "restrict"},
                new int[] {R.id.restriction_item_time, R.id.restriction_item_restrict});
    }
}
