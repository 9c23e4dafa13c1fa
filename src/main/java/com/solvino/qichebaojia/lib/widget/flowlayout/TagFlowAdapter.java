package com.solvino.qichebaojia.lib.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Supplies one tag view per item to a {@link TagFlowLayout}. */
public abstract class TagFlowAdapter<T> {

    private final List<T> data;

    public TagFlowAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T item);
}
