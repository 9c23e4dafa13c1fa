package cn.callalin.calmetec.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.comment.activity.ReplyCommentLayoutActivity;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentApi;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of a place (extras "token" = place token, "topic"), paged while scrolling, with a
 * button to write one.
 */
public class CommentListActivity extends CallalinActivity {
    private static final int PAGE_SIZE = 20;

    private CommentConfig config;
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private int nextPage = 1;
    private boolean loading;
    private boolean hasMore = true;

    private final BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommentListJsonData comment = (CommentListJsonData) intent.getSerializableExtra(ReplyCommentLayoutActivity.EXTRA_COMMENT);
            if (comment != null && TextUtils.equals(config.getPlaceToken(), comment.getPlaceToken())
                    && TextUtils.equals(config.getTopic(), comment.getTopic())) {
                rows.add(0, format(comment));
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new CommentConfig(getIntent().getStringExtra("token"), getIntent().getStringExtra("topic"));
        setTitle("全部评论");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setText("暂无评论");
        emptyView.setPadding(32, 32, 32, 32);
        root.addView(emptyView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
                    loadPage();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button publish = new Button(this);
        publish.setText("写评论");
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyCommentLayoutActivity.start(CommentListActivity.this, config.getPlaceToken(), config.getTopic());
            }
        });
        root.addView(publish);
        setContentView(root);
        LocalBroadcastManager.getInstance(this).registerReceiver(commentReceiver,
                new IntentFilter(ReplyCommentLayoutActivity.ACTION_COMMENT_SUCCESS));
        loadPage();
    }

    private static String format(CommentListJsonData comment) {
        return comment.getAuthorName() + "：" + comment.getContent();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        final int page = nextPage;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<CommentListJsonData> loaded = null;
                try {
                    loaded = new CommentApi().list(config, DataType.LIST, page, PAGE_SIZE);
                } catch (Exception e) {
                    LogUtils.d("CommentListActivity", e);
                }
                final List<CommentListJsonData> result = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(page, result);
                    }
                });
            }
        });
    }

    private void onPageLoaded(int page, List<CommentListJsonData> result) {
        loading = false;
        if (isFinishing() || result == null) {
            return;
        }
        for (CommentListJsonData comment : result) {
            rows.add(format(comment));
        }
        hasMore = result.size() >= PAGE_SIZE;
        nextPage = page + 1;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentReceiver);
        super.onDestroy();
    }

    @Override
    public String getStatName() {
        return "评论列表";
    }
}
