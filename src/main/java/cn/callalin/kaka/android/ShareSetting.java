/*
 * Shows whether the share accounts are bound and routes taps either to the account detail screen
 * or to authorization. refreshBindings marks an account as bound when WeiboUtils returns a
 * non-blank nickname, and stores that nickname as the view's tag. onClick reads that tag to pick
 * the route. A detail screen returning OK under request 123456 triggers a refresh.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.new_weibo.WeiboUtils;

public class ShareSetting extends Activity implements View.OnClickListener {

    private TextView sinaText, qqText, renrenText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 123456) {
                refreshBindings();
            }
        }
    }

    /**
     * Only the sina and qq texts are updated here; the renren view is looked up but its text and
     * tag are left as they are.
     */
    final void refreshBindings() {
        sinaText = (TextView) findViewById(R.id.share_txt_sina);
        qqText = (TextView) findViewById(R.id.share_txt_qq);
        renrenText = (TextView) findViewById(R.id.share_txt_renren);
        String sinaNick = WeiboUtils.getNickName("jiakaobaodian-sina");
        String qqNick = WeiboUtils.getNickName("jiakaobaodian-qq");
        if (NetUtils.isNotBlank(sinaNick)) {
            sinaText.setText("已绑定");
            sinaText.setTag(sinaNick);
        } else {
            sinaText.setText("未绑定");
            sinaText.setTag(null);
        }
        if (NetUtils.isNotBlank(qqNick)) {
            qqText.setText("已绑定");
            qqText.setTag(qqNick);
        } else {
            qqText.setText("未绑定");
            qqText.setTag(null);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = null;
        String type = null;

        switch (v.getId()) {
            case R.id.top_back:
                finish();
                return;
            case R.id.share_setting_sina:
                tag = sinaText.getTag();
                type = "jiakaobaodian-sina";
                break;
            case R.id.share_setting_qq:
                tag = qqText.getTag();
                type = "jiakaobaodian-qq";
                break;
            case R.id.share_setting_renren:
                tag = renrenText.getTag();
                type = "jiakaobaodian-renren";
                break;
            default:
        }
        Intent intent = new Intent(this, ShareSettingDetail.class);
        // A non-null tag means the account is bound: the detail screen gets the nickname and
        // platform key and is awaited under 123456.
        if (tag != null) {
            intent.putExtra("__nick_name__", (String) tag);
            intent.putExtra("__weibo_type__", type);
            startActivityForResult(intent, 123456);
            return;
        }
        // Unbound accounts go to authorization, with WeiboAuthCallback handling the outcome.
        WeiboUtils.authorize(type, this, new WeiboAuthCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_setting);
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.share_setting_qq).setOnClickListener(this);
        findViewById(R.id.share_setting_renren).setOnClickListener(this);
        findViewById(R.id.share_setting_sina).setOnClickListener(this);
        // Runs after the listeners are set, so the tags that onClick reads exist before any tap.
        refreshBindings();
    }
}
