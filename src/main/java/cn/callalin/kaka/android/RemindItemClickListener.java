package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.kaka.android.data.RemindRecord;

/** A reminder of the list: open it in the editor. */
final class RemindItemClickListener implements AdapterView.OnItemClickListener {

    private final RemindList list;

    RemindItemClickListener(RemindList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RemindRecord record = (RemindRecord) parent.getItemAtPosition(position);
        Intent intent = new Intent(list, Remind.class);
        intent.putExtra("__remind_type__", list.remindType);
        intent.putExtra("__remind_id__", record.getId());
        list.startActivity(intent);
    }
}
