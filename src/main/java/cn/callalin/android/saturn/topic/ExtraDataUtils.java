package cn.callalin.android.saturn.topic;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The extra data of a choose-car-help topic: budget and the cars in question. */
public final class ExtraDataUtils {
    private ExtraDataUtils() {
    }

    /** Shows the extra's budget and cars in the layout (a TextView); false when there is nothing. */
    public static boolean bindView(String extraData, View layout) {
        if (extraData == null || extraData.length() == 0 || !(layout instanceof TextView)) {
            return false;
        }
        try {
            JSONObject o = JSON.parseObject(extraData);
            StringBuilder sb = new StringBuilder();
            if (o.containsKey("budget")) {
                sb.append("预算：").append(o.getString("budget"));
            }
            if (o.containsKey("cars")) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append("意向车型：").append(o.getJSONArray("cars").toJavaList(String.class).toString().replace("[", "").replace("]", ""));
            }
            if (sb.length() == 0) {
                return false;
            }
            ((TextView) layout).setText(sb);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
