package cn.callalin.drunkremind.android.ui.sellcar;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on an entry asks to delete it (header rows are skipped).
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final BaseEditActivity<?> activity;

    public ItemLongClickListener(BaseEditActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || activity.loading) {
            return false;
        }
        activity.confirmDelete(index);
        return true;
    }
}
