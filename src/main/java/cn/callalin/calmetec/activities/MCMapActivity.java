package cn.callalin.calmetec.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.calmetec.R;

import java.util.Locale;

/**
 * 违章地点位置页：显示地点说明与经纬度（extras longitude、latitude、data）
 */
public class MCMapActivity extends WeizhangActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(this).inflate(R.layout.calmetec__activity_map,
                (ViewGroup) findViewById(R.id.calmetec__container), true);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        String data = getIntent().getStringExtra("data");
        ((TextView) content.findViewById(R.id.map_location_text)).setText(TextUtils.isEmpty(data) ? "违章地点" : data);
        ((TextView) content.findViewById(R.id.map_location_coordinate)).setText(
                String.format(Locale.CHINA, "经度 %.6f，纬度 %.6f", longitude, latitude));
    }

    @Override
    protected String getTitleText() {
        return "违章地点";
    }
}
