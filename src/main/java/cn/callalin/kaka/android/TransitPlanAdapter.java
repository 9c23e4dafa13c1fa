package cn.callalin.kaka.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.kaka.android.map.GeoUtils;

import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKTransitRoutePlan;

/** The legs of a transit plan: walk to the stop, ride each line, walk to the end. */
final class TransitPlanAdapter extends BaseAdapter {

    private final Context context;
    private final MKTransitRoutePlan plan;
    private final MKPlanNode start;
    private final MKPlanNode end;

    TransitPlanAdapter(Context context, MKTransitRoutePlan plan, MKPlanNode start, MKPlanNode end) {
        this.context = context;
        this.plan = plan;
        this.start = start;
        this.end = end;
    }

    @Override
    public int getCount() {
        return plan.getNumLines() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < plan.getNumLines() ? plan.getLine(position) : end;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.route_step_item, null);
        }
        String text;
        if (position < plan.getNumLines()) {
            MKLine line = plan.getLine(position);
            String from = position == 0 ? start.name : plan.getLine(position - 1).getGetOffStop().name;
            text = "从" + from + "步行至" + line.getGetOnStop().name + "，乘坐" + line.getTitle() + "，经过"
                    + line.getNumViaStops() + "站，在" + line.getGetOffStop().name + "下车（"
                    + GeoUtils.formatDistance(line.getDistance()) + "）";
        } else {
            text = "步行至" + end.name;
        }
        ((TextView) convertView.findViewById(R.id.route_step_index)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.route_step_text)).setText(text);
        return convertView;
    }
}
