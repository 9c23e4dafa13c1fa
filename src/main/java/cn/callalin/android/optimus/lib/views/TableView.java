package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical table of rows made by an adapter (rows carry their TableCell as tag); a tap on a row
 * goes to the listener with its position.
 */
public class TableView extends LinearLayout {

    public interface OnTableCellClickedListener {
        void onTableCellClicked(ViewGroup viewGroup, View cellView, int row, TableCell cell);
    }

    private BaseAdapter adapter;
    private OnTableCellClickedListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setOnTableCellClickedListener(OnTableCellClickedListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int row = i;
            final View rowView = adapter.getView(i, null, this);
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Object tag = rowView.getTag();
                        listener.onTableCellClicked(TableView.this, rowView, row, tag instanceof TableCell ? (TableCell) tag : null);
                    }
                }
            });
            addView(rowView);
        }
    }
}
