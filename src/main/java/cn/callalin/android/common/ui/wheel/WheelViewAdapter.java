package cn.callalin.android.common.ui.wheel;

import android.view.View;
import android.view.ViewGroup;

/** Rows of a WheelView. */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
