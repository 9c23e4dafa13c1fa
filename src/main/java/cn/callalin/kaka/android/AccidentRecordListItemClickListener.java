package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.kaka.android.data.store.AccidentRecordData;

/** An accident record of the list: open it for editing. */
final class AccidentRecordListItemClickListener implements AdapterView.OnItemClickListener {

    private final AccidentRecordList list;

    AccidentRecordListItemClickListener(AccidentRecordList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccidentRecordData data = (AccidentRecordData) list.records.get(position);
        Intent intent = new Intent(list, AccidentRecord.class);
        intent.putExtra("__eidt_id__", data.getId());
        list.startActivity(intent);
    }
}
