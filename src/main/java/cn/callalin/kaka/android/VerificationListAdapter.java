package cn.callalin.kaka.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The inspection FAQ questions. */
final class VerificationListAdapter extends BaseAdapter {

    private final Context context;
    private final AnnualVerification activity;

    VerificationListAdapter(Context context, AnnualVerification activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.entries == null ? 0 : activity.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.verification_item, null);
        }
        ((TextView) convertView.findViewById(R.id.verification_item_title)).setText(
                ((VerificationEntry) getItem(position)).title);
        return convertView;
    }
}
