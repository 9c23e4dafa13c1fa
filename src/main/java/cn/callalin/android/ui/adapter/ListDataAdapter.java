package cn.callalin.android.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a data list that pages can be put in front of or appended to. */
public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected final List<T> dataList = new ArrayList<T>();

    public void insertData(int index, List<T> data) {
        if (data != null) {
            dataList.addAll(Math.max(0, Math.min(index, dataList.size())), data);
        }
    }

    public void appendData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void setData(List<T> data) {
        dataList.clear();
        appendData(data);
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
