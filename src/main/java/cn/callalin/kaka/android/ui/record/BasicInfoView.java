package cn.callalin.kaka.android.ui.record;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.AccidentRecord;
import cn.callalin.kaka.android.R;
import cn.callalin.kaka.android.data.store.AccidentRecordData;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The first panel of an accident record: time, place, the cars and phone, and notes. */
public class BasicInfoView extends LinearLayout {

    private final TextView timeText;
    private final EditText locationEdit;
    private final EditText carNumberEdit;
    private final EditText otherCarEdit;
    private final EditText otherPhoneEdit;
    private final EditText descriptionEdit;

    public BasicInfoView(AccidentRecord record) {
        super(record);
        setOrientation(VERTICAL);
        View view = View.inflate(record, R.layout.record_basic_info, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindTabs(view, record);
        timeText = (TextView) view.findViewById(R.id.record_time);
        locationEdit = (EditText) view.findViewById(R.id.record_location);
        carNumberEdit = (EditText) view.findViewById(R.id.record_car_number);
        otherCarEdit = (EditText) view.findViewById(R.id.record_other_car_number);
        otherPhoneEdit = (EditText) view.findViewById(R.id.record_other_phone);
        descriptionEdit = (EditText) view.findViewById(R.id.record_description);
    }

    /** The three panel tabs at the top of each panel. */
    static void bindTabs(View view, final AccidentRecord record) {
        int[] tabs = {R.id.record_tab_basic, R.id.record_tab_media, R.id.record_tab_audio};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            view.findViewById(tabs[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    record.showPanel(index);
                }
            });
        }
    }

    public void bindData(AccidentRecordData data) {
        timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.getTime())));
        locationEdit.setText(data.getLocation());
        carNumberEdit.setText(data.getCarNumber());
        otherCarEdit.setText(data.getOtherCarNumber());
        otherPhoneEdit.setText(data.getOtherPhone());
        descriptionEdit.setText(data.getDescription());
    }

    public void saveTo(AccidentRecordData data) {
        data.setLocation(locationEdit.getText().toString().trim());
        data.setCarNumber(carNumberEdit.getText().toString().trim().toUpperCase());
        data.setOtherCarNumber(otherCarEdit.getText().toString().trim().toUpperCase());
        data.setOtherPhone(otherPhoneEdit.getText().toString().trim());
        data.setDescription(descriptionEdit.getText().toString());
    }

    /** Nothing is held beyond the views. */
    public void release() {
        removeAllViews();
    }
}
