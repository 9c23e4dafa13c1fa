package cn.callalin.android.optimus.lib.views;

import android.view.View;
import android.widget.TextView;

/**
 * One row of a TableView: a label on the left and a value on the right.
 */
public class TableCell {
    public final View view;
    public final TextView labelView;
    public final TextView valueView;

    public TableCell(View view, TextView labelView, TextView valueView) {
        this.view = view;
        this.labelView = labelView;
        this.valueView = valueView;
    }
}
