package cn.callalin.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over {@link #dataList}: subclasses make a row view and fill it.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final ListView listView;
    protected final List<T> dataList = new ArrayList<>();

    public BaseListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    protected abstract View createView(int position, ViewGroup parent);

    protected abstract void fillView(int position, T item, View view);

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
        View view = convertView != null ? convertView : createView(position, parent);
        fillView(position, getItem(position), view);
        return view;
    }
}
