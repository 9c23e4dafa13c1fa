/*
 * Shows the bound nickname from "__nick_name__". It wires the action button to
 * WeiboDetailClickListener with the "__weibo_type__" platform key, and the back button to
 * DetailBackListener.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class ShareSettingDetail extends Activity {
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_setting_detail);
        String nickName = getIntent().getStringExtra("__nick_name__");
        String type = getIntent().getStringExtra("__weibo_type__");
        ((TextView) findViewById(R.id.share_setting_detail_txt)).setText(nickName);
        findViewById(R.id.share_setting_detail_btn).setOnClickListener(new WeiboDetailClickListener(this, type));
        findViewById(R.id.top_back).setOnClickListener(new DetailBackListener(this));
    }
}
