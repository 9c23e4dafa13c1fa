package cn.callalin.android.feedback.lib.customview.topbarview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.feedback.lib.utils.DataObserver;

/** Supplies the left, centre and right views of a TopBarView and tells it about changes. */
public abstract class TopBarAdapter {
    private final List<DataObserver> observers = new ArrayList<DataObserver>();

    public abstract View getLeftView(View convertView, TopBarView parent);

    public abstract View getCenterView(View convertView, TopBarView parent);

    public abstract View getRightView(View convertView, TopBarView parent);

    public void registerObserver(DataObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(DataObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataSetChanged() {
        for (DataObserver o : new ArrayList<DataObserver>(observers)) {
            o.onChanged();
        }
    }

    public void notifyDataSetInvalidated() {
        for (DataObserver o : new ArrayList<DataObserver>(observers)) {
            o.onInvalidated();
        }
    }
}
