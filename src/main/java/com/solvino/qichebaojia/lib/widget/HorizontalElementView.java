package com.solvino.qichebaojia.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of equal cells, horizontalCount to a row (all in one row when 0), one per element. Each
 * cell is inflated from the item layout (attribute hevItemLayout; a plain TextView otherwise),
 * bound by the adapter and reports taps to the click listener. The cells are the view's direct
 * children, in element order.
 */
public class HorizontalElementView<T> extends GridLayout {

    /**
     * Binds one cell. The pages implement one of these spellings; the others do nothing.
     */
    public interface ElementAdapter<T> {
        default void onBindItem(View itemView, T element, int position) {
        }

        default void bindItem(View itemView, T element, int position) {
        }

        default void bind(View itemView, T element, int position) {
        }

        default void bindView(View itemView, T element, int position) {
        }

        default void bindElement(View itemView, T element, int position) {
        }
    }

    /**
     * Hears a tap on a cell. The pages implement one of these spellings.
     */
    public interface ElementClickListener<T> {
        default void onItemClick(View itemView, List<T> elements, T element, int position) {
        }

        default void onElementClick(View itemView, List<T> elements, T element, int position) {
        }
    }

    private final List<T> data = new ArrayList<>();
    private ElementAdapter<T> adapter;
    private ElementClickListener<T> clickListener;
    private int itemLayout;
    private int horizontalCount;

    public HorizontalElementView(Context context) {
        this(context, null);
    }

    public HorizontalElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalElementView);
            itemLayout = a.getResourceId(R.styleable.HorizontalElementView_hevItemLayout, 0);
            horizontalCount = a.getInt(R.styleable.HorizontalElementView_hevHorizontalCount, 0);
            a.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(ElementAdapter<? super T> adapter) {
        this.adapter = (ElementAdapter<T>) adapter;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(ElementClickListener<? super T> listener) {
        this.clickListener = (ElementClickListener<T>) listener;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
        notifyDataSetChanged();
    }

    public void setmHorizontalCount(int horizontalCount) {
        this.horizontalCount = horizontalCount;
        notifyDataSetChanged();
    }

    public void setData(List<T> elements) {
        data.clear();
        if (elements != null) {
            data.addAll(elements);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        int columns = horizontalCount > 0 ? horizontalCount : Math.max(1, data.size());
        setColumnCount(columns);
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final T element = data.get(i);
            final View cell = itemLayout != 0
                    ? LayoutInflater.from(getContext()).inflate(itemLayout, this, false)
                    : new TextView(getContext());
            if (itemLayout == 0 && element != null) {
                ((TextView) cell).setText(String.valueOf(element));
            }
            LayoutParams lp = new LayoutParams(spec(i / columns), spec(i % columns, 1f));
            lp.width = 0;
            cell.setLayoutParams(lp);
            addView(cell);
            if (adapter != null) {
                adapter.onBindItem(cell, element, position);
                adapter.bindItem(cell, element, position);
                adapter.bind(cell, element, position);
                adapter.bindView(cell, element, position);
                adapter.bindElement(cell, element, position);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(cell, data, element, position);
                        clickListener.onElementClick(cell, data, element, position);
                    }
                }
            });
        }
    }
}
