package cn.callalin.kaka.android;

import android.view.View;
import android.widget.AdapterView;

/** A FAQ question: its answer in a dialog. */
final class VerificationItemClickListener implements AdapterView.OnItemClickListener {

    private final AnnualVerification activity;

    VerificationItemClickListener(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VerificationEntry entry = (VerificationEntry) activity.entries.get(position);
        AnnualVerification.showInfoDialog(activity, entry.title, entry.content);
    }
}
