package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.xiaomi.android.wz.R;

/**
 * How to reach the maker for business cooperation.
 */
public class BusinessCooperationActivity extends WeizhangActivity {

    @Override
    protected String getTitleText() {
        return "商务合作";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.wz__business_cooperation);
        ((ViewGroup) findViewById(cn.callalin.calmetec.R.id.calmetec__container)).addView(textView);
    }

    @Override
    public String getStatName() {
        return "商务合作";
    }
}
