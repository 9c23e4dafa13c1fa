package cn.callalin.android.saturn.drag.table;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The items of a drag table and their views; tells the table when the items change. */
public abstract class TableDataController<T> {
    /** Told to rebuild the table. */
    public interface RefreshListener {
        void onRefresh();
    }

    private final List<T> list = new ArrayList<T>();
    private RefreshListener refreshListener;

    public List<T> getList() {
        return list;
    }

    public int getCount() {
        return list.size();
    }

    public void setData(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyChanged();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void notifyChanged() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public abstract View createView(int position, ViewGroup parent, T data, TableCell<T> cell);
}
