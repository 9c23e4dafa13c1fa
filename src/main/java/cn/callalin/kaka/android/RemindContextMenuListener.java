package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.RemindRecord;
import cn.callalin.kaka.android.service.KakaRemindService;

/** Long press on a reminder: delete it (the alarm is then re-armed). */
final class RemindContextMenuListener implements View.OnCreateContextMenuListener {

    private final RemindList list;

    RemindContextMenuListener(RemindList list) {
        this.list = list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        final RemindRecord record = (RemindRecord) list.adapter.getItem(position);
        menu.setHeaderTitle(record.getCarNumber());
        menu.add("删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MyApplication.getInstance().getServiceHelper().removeRecord(record);
                list.adapter.notifyDataSetChanged();
                list.startService(new Intent(list, KakaRemindService.class));
                return true;
            }
        });
    }
}
