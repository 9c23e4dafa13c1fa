package cn.callalin.drunkremind.android.ui.sellcar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.optimus.lib.adapter.BaseListAdapter;
import cn.callalin.android.optimus.lib.collector.Collector;
import cn.callalin.android.optimus.lib.views.TableCell;

/**
 * The rows of a form table: each collector's label and its value (or grey hint).
 */
public class CollectorAdapter extends BaseListAdapter<Collector> {

    public CollectorAdapter(Context context, List<Collector> collectors) {
        super(context, collectors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableCell cell;
        if (convertView != null && convertView.getTag() instanceof TableCell) {
            cell = (TableCell) convertView.getTag();
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(0xFFFFFFFF);
            TextView label = new TextView(context);
            label.setTextColor(0xFF333333);
            label.setTextSize(15);
            TextView value = new TextView(context);
            value.setTextSize(15);
            value.setGravity(Gravity.END);
            row.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cell = new TableCell(row, label, value);
            row.setTag(cell);
        }
        Collector collector = getItem(position);
        cell.labelView.setText(collector.getLabel());
        if (collector.hasValue()) {
            cell.valueView.setText(collector.getDisplayValue());
            cell.valueView.setTextColor(collector.getTextColor());
        } else {
            cell.valueView.setText(collector.getHint());
            cell.valueView.setTextColor(0xFFBBBBBB);
        }
        return cell.view;
    }
}
