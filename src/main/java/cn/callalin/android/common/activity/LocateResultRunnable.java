package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.utils.NetUtils;

/** Shows the located city; a known one can be picked with a tap. */
class LocateResultRunnable implements Runnable {
    private final SelectCity activity;
    private final boolean found;
    private final String cityName;

    LocateResultRunnable(SelectCity activity, boolean found, String cityName) {
        this.activity = activity;
        this.found = found;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        if (!found || cityName == null) {
            activity.retryButton.setVisibility(View.VISIBLE);
            if (cityName != null) {
                NetUtils.toast(activity, "当前城市" + cityName + "暂不支持");
            }
            return;
        }
        TextView selected = (TextView) activity.findViewById(Ids.select_city_selected_city);
        selected.setText("当前城市：" + cityName);
        selected.setVisibility(View.VISIBLE);
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCity.returnResult(activity, cityName);
            }
        });
    }
}
