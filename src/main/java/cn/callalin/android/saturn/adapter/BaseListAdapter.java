package cn.callalin.android.saturn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Rows of data items, each shown by a view of type V made once and refilled. */
public abstract class BaseListAdapter<T, V extends View> extends BaseAdapter {
    protected final Context context;
    protected final List<T> dataList = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V view = convertView == null ? newView(parent) : (V) convertView;
        bindView(view, position, dataList.get(position));
        return view;
    }

    protected abstract V newView(ViewGroup parent);

    protected abstract void bindView(V view, int position, T data);
}
