package cn.callalin.mishu.android;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** Date and restricted numbers, one row a day. */
final class RestrictionListAdapter extends SimpleAdapter {

    RestrictionListAdapter(Context context, List<? extends Map<String, ?>> data) {
        super(context, data, android.R.layout.simple_list_item_2, new String[] {"time", "restrict"},
                new int[] {android.R.id.text1, android.R.id.text2});
    }
}
