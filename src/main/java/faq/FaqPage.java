package faq;

import android.net.Uri;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.sdk.weizhang.utils.HostUtils;

/**
 * 违章查询常见问题页（网页）；info 为页面需要的车辆与违章信息 JSON，随地址带上
 */
public final class FaqPage {

    private FaqPage() {
    }

    public static void open(String info) {
        Uri.Builder builder = Uri.parse(HostUtils.getHost() + "/faq/index.html").buildUpon();
        if (info != null) {
            builder.appendQueryParameter("info", info);
        }
        ActivityRouter.openUrl(builder.build().toString(), true);
    }
}
