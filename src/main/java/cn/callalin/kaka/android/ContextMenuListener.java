package cn.callalin.kaka.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.store.AccidentRecordData;

/** Long press on a record: export it to the SD card, or delete it. */
final class ContextMenuListener implements View.OnCreateContextMenuListener {

    private final AccidentRecordList list;

    ContextMenuListener(AccidentRecordList list) {
        this.list = list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        final AccidentRecordData data = (AccidentRecordData) list.records.get(position);
        menu.setHeaderTitle("事故记录");
        menu.add("导出到SD卡").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AccidentRecordList.exportRecord(list, data);
                return true;
            }
        });
        menu.add("删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new AlertDialog.Builder(list).setTitle("确认").setMessage("确定删除这条记录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyApplication.getInstance().getDataManager().delete(data);
                                list.reloadRecords();
                            }
                        }).setNegativeButton("取消", null).show();
                return true;
            }
        });
    }
}
