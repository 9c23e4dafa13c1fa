/*
 * Base class for ListView adapters that keeps its own copy of the item list. Each row is inflated
 * from the subclass's layout once, and its child views are cached by id in a holder stored as the
 * row's tag. getView recycles rows and passes the holder to the subclass's bindView. The mutating
 * methods change the list and then call notifyDataSetChanged so the list redraws.
 */
package com.solvino.qichebaojia.lib.app.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<DATA> extends BaseAdapter {
    protected Context mContext;
    public List<DATA> data;
    /**
     * Held weakly so the adapter does not keep the stat provider alive. It is null after the
     * two-argument constructor, and getStatProvider then returns null.
     */
    private WeakReference<StatProvider> statProviderRef;

    public BaseListAdapter(Context context, List<DATA> initialData) {
        mContext = context;
        // Copies the incoming list, so later changes to the caller's list do not reach the adapter
        // and the reverse also holds. A null list becomes an empty one.
        this.data = initialData == null
                ? new ArrayList<DATA>()
                : new ArrayList<>(initialData);
    }

    public BaseListAdapter(StatProvider statProvider, Context context, List<DATA> initialData) {
        super();
        this.statProviderRef = new WeakReference<>(statProvider);
        mContext = context;
        this.data = initialData == null
                ? new ArrayList<DATA>()
                : new ArrayList<>(initialData);
    }

    public List<DATA> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data != null
                ? data.size()
                : 0;
    }

    @Override
    public DATA getItem(int position) {
        // Out-of-range positions return null instead of throwing; position 3 in a 3-item list
        // gives null.
        return position >= 0 && position < data.size()
                ? data.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id shifts when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // No row to recycle: inflate with attachToRoot false because the ListView adds the row
        // itself. Tag it with a new holder so a later reuse finds the cached views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    getLayoutId(), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return bindView(position, convertView, viewHolder);

    }

    /**
     * 获取ListItem使用的布局id
     *
     * @return ListItem使用的布局id
     */
    public abstract int getLayoutId();

    public abstract View bindView(int position, View convertView, ViewHolder holder);

    public void addAll(List<DATA> d) {
        // A null argument adds nothing but still triggers a redraw.
        List<DATA> newData = d == null
                ? new ArrayList<DATA>()
                : d;
        this.data.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Unlike getItem, this throws for a position outside the list.
        data.remove(position);
        notifyDataSetChanged();
    }

    public void replaceData(List<DATA> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public StatProvider getStatProvider() {
        return statProviderRef == null ? null : statProviderRef.get();
    }

    public static class ViewHolder {
        private View rootView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            // Each id is looked up once per row view. If findViewById finds nothing, null is
            // stored, so the next call searches again.
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }

}
