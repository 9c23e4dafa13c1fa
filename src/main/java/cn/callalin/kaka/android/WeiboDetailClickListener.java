package cn.callalin.kaka.android;

import android.view.View;
import android.widget.Toast;

import cn.callalin.new_weibo.WeiboUtils;

/** "解除绑定" of a sharing account. */
final class WeiboDetailClickListener implements View.OnClickListener {

    private final ShareSettingDetail detail;
    private final String type;

    WeiboDetailClickListener(ShareSettingDetail detail, String type) {
        this.detail = detail;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        WeiboUtils.unbind(type);
        Toast.makeText(detail, "已解除绑定", Toast.LENGTH_SHORT).show();
        detail.setResult(ShareSettingDetail.RESULT_OK);
        detail.finish();
    }
}
