/*
 * List adapter showing one WeiZhangRule per row: its share as a percentage, its cumulative
 * violation count and its rule text. createItemView inflates a row and stores a ViewHolder in its
 * tag; fillView casts the item and calls bindItemView, which reads those views back from the tag
 * and fills them.
 */
package cn.callalin.calmetec.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.WeiZhangRule;
import simpleadapter.SimpleListAdapter;

/**
 * 附近违章 热点
 */
public class RuleAdapter extends SimpleListAdapter {

    public RuleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The row count comes straight from getDataList().
        return getDataList().size();
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        // Inflating with a null parent means the row root's layout parameters from XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.calmetec__item_address_info, null);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.percentView = (TextView) view.findViewById(R.id.address_info_percent);
        viewHolder.countView = (TextView) view.findViewById(R.id.address_info_count);
        viewHolder.descView = (TextView) view.findViewById(R.id.address_info_desc);

        view.setTag(viewHolder);
        return view;
    }

    protected void bindItemView(int index, WeiZhangRule weiZhangRule, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The rule is read again from the data list by index; the weiZhangRule parameter is not
        // used.
        WeiZhangRule rule = (WeiZhangRule) getDataList().get(index);

        // The fraction is truncated, not rounded: 0.257 shows "25%", while 0.004 and exactly 0
        // both give 0 and show "<1%".
        int percent = (int) (rule.getPercent() * 100.0);
        if (percent == 0) {
            viewHolder.percentView.setText("<1%");
        } else {
            viewHolder.percentView.setText(percent + "%");
        }
        viewHolder.countView.setText("累计违章" + rule.getCount() + "次");
        viewHolder.descView.setText(rule.getRule());
    }

    @Override
    protected void fillView(int position, Object itemData, View convertView) {
        WeiZhangRule weiZhangRule = (WeiZhangRule) itemData;
        bindItemView(position, weiZhangRule, convertView);
    }

    public class ViewHolder {
        TextView percentView;
        TextView descView;
        TextView countView;
    }

}
