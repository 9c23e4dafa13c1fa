package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.callalin.kaka.android.data.InsuranceRecord;
import cn.callalin.kaka.android.data.RemindRecord;

import java.util.List;

/** An option of an option list: stored in the reminder field named by the option key. */
final class OptionSelectListener implements AdapterView.OnItemClickListener {

    private final Remind remind;
    private final List options;
    private final TextView view;
    private final RemindRecord record;
    private final String optionKey;
    private final Dialog dialog;

    OptionSelectListener(Remind remind, List options, TextView view, RemindRecord record, String optionKey,
            Dialog dialog) {
        this.remind = remind;
        this.options = options;
        this.view = view;
        this.record = record;
        this.optionKey = optionKey;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String value = String.valueOf(options.get(position));
        if ("insurance_company".equals(optionKey) && record instanceof InsuranceRecord) {
            ((InsuranceRecord) record).setInsuranceCompany(value);
        }
        view.setText(value);
        dialog.dismiss();
    }
}
