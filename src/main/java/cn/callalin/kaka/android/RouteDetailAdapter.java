package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.MKPlanNode;

/** The steps of the shown route, between its start and end. */
final class RouteDetailAdapter extends BaseAdapter {

    private final RoutePlanDetail detail;
    private final MKPlanNode start;
    private final MKPlanNode end;

    RouteDetailAdapter(RoutePlanDetail detail, MKPlanNode start, MKPlanNode end) {
        this.detail = detail;
        this.start = start;
        this.end = end;
    }

    @Override
    public int getCount() {
        return detail.route == null ? 0 : detail.route.getNumSteps();
    }

    @Override
    public Object getItem(int position) {
        return detail.route.getStep(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(detail, R.layout.route_step_item, null);
        }
        ((TextView) convertView.findViewById(R.id.route_step_index)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.route_step_text)).setText(
                detail.route.getStep(position).getContent());
        return convertView;
    }
}
