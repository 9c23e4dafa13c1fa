package cn.callalin.android.qichetoutiao.lib.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.qichetoutiao.lib.api.NewsApi;
import cn.callalin.xiaomi.android.wz.R;

import org.json.JSONObject;

/**
 * One news article (extra qc_extra_article_id): title, source and text, loaded from the news
 * server.
 */
public class NewsDetailsActivity extends CallalinActivity {
    public static final String EXTRA_ARTICLE_ID = "qc_extra_article_id";

    private TextView titleView;
    private TextView sourceView;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_news_details);
        titleView = (TextView) findViewById(R.id.toutiao__details_title);
        sourceView = (TextView) findViewById(R.id.toutiao__details_source);
        contentView = (TextView) findViewById(R.id.toutiao__details_content);
        final long articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0L);
        contentView.setText("加载中…");
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject detail = null;
                try {
                    detail = new NewsApi().getArticleDetail(articleId);
                } catch (Exception e) {
                    LogUtils.d("NewsDetailsActivity", e);
                }
                final JSONObject result = detail;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        });
    }

    private void show(JSONObject detail) {
        if (isFinishing()) {
            return;
        }
        if (detail == null) {
            contentView.setText("文章加载失败");
            return;
        }
        titleView.setText(detail.optString("title"));
        String source = detail.optString("source");
        sourceView.setText(source);
        sourceView.setVisibility(source.length() == 0 ? View.GONE : View.VISIBLE);
        contentView.setText(Html.fromHtml(detail.optString("content")));
    }

    @Override
    public String getStatName() {
        return "资讯详情";
    }
}
