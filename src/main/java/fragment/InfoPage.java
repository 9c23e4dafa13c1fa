package fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import org.json.JSONObject;

/**
 * The plain pages of the city info screen: a column of text rows filled from one server answer.
 */
final class InfoPage {
    private final LinearLayout rows;
    private final ScrollView root;

    InfoPage(Context context) {
        root = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        root.addView(rows);
    }

    View getView() {
        return root;
    }

    void clear() {
        rows.removeAllViews();
    }

    TextView addRow(CharSequence text, boolean title) {
        TextView view = new TextView(rows.getContext());
        int padding = (int) (14 * rows.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, title ? 20 : 15);
        view.setTextColor(title ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x21, 0x21, 0x21));
        view.setText(text);
        rows.addView(view);
        return view;
    }

    interface Result {
        void onData(JSONObject data);
    }

    /**
     * Fetches GET host+path in the background and hands its "data" object (null on failure) to the
     * result on the main thread.
     */
    static void load(final String host, final String path, final Result result) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                try {
                    data = new Api(host).get(path);
                } catch (Exception e) {
                    LogUtils.d("InfoPage", e);
                }
                final JSONObject answer = data;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onData(answer);
                    }
                });
            }
        });
    }

    private static class Api extends BaseApi {
        private final String host;

        Api(String host) {
            this.host = host;
        }

        @Override
        protected String getApiHost() {
            return host;
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        JSONObject get(String path) throws Exception {
            com.alibaba.fastjson.JSONObject data = httpGet(path).getJsonObject().getJSONObject("data");
            return data == null ? null : new JSONObject(data.toJSONString());
        }
    }
}
