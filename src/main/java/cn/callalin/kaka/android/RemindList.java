/*
 * Lists the stored reminders of one kind and opens them for editing. The adapter and title are
 * chosen from the "__remind_type__" extra, which defaults to maintenance. Item clicks, the context
 * menu and the add button go to listener classes that get this activity. The list refreshes on
 * each resume.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.RemindGroup;

public class RemindList extends Activity {

    int remindType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_list);

        // 返回键的点击事件
        Button buttonBack = (Button) findViewById(R.id.top_back);
        buttonBack.setOnClickListener(new RemindListBackListener(this));

        // The fallback here is 3355532 (maintenance), not the 1234541 that Remind uses.
        remindType = getIntent().getIntExtra("__remind_type__", 3355532);
        // 添加按钮的点击事件
        findViewById(R.id.btn_add_record).setOnClickListener(new AddRecordClickListener(this));

        String title = null;

        RemindGroup serviceHelper = MyApplication.getInstance().getServiceHelper();
        // 区分类型
        switch (remindType) {
            case 1234541:
                adapter = new InsuranceListAdapter(this, serviceHelper);
                title = "保险提醒";
                break;
            case 3355532:
                adapter = new MaintenanceListAdapter(this, serviceHelper);
                title = "保养提醒";
                break;
            case 2432412:
                adapter = new InspectionListAdapter(this, serviceHelper);
                title = "年检提醒";
                break;
        }

        TextView topTitle = ((TextView) findViewById(R.id.top_title));
        topTitle.setText(title);

        ListView listView = (ListView) findViewById(R.id.my_list_view);

        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new RemindItemClickListener(this));
        listView.setOnCreateContextMenuListener(new RemindContextMenuListener(this));
    }

    /**
     * Read in onResume to refresh the rows.
     */
    BaseAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on return lets edits made in the Remind screen show; the null check covers
        // unknown types.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
