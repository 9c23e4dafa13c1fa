/*
 * Lists news articles for one car series, page by page. The series comes from the launch intent,
 * and its id keys a SerialNewsPresenter that this activity attaches to as its view. The presenter
 * delivers the first page through showArticles, later pages through appendArticles, and whether
 * more exist through setHasMore. A load-more view attached to the list shows load-more errors, and
 * its refresh callback asks the presenter to reload.
 */
package com.solvino.qichebaojia.lib.app.common.serial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.qichetoutiao.lib.adapter.ArticleAdapter;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.ArticleNavigator;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.widget.loadmore.LoadMoreView;
import com.solvino.qichebaojia.lib.widget.loadmore.LoadMoreUtils;

import presenters.SerialNewsPresenter;
import views.SerialNewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系资讯列表
 */
public class SerialNewsActivity extends BaseActivity implements SerialNewsView {
    private static final String SERIAL_ENTITY_KEY = "serial_entity";
    private SerialEntity mSerialEntity;

    private SerialNewsPresenter newsPresenter;
    private ArticleAdapter newsAdapter;
    private LoadMoreView loadMoreView;


    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the screen.
     */
    public static void start(Context context, SerialEntity serialEntity) {
        Intent intent = new Intent(context, SerialNewsActivity.class);
        intent.putExtra(SERIAL_ENTITY_KEY, serialEntity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcbd__serial_news;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        mSerialEntity = (SerialEntity) bundle.getSerializable(SERIAL_ENTITY_KEY);
        // Without a series the page is finished, because the title and the presenter both depend
        // on it.
        if (mSerialEntity == null) {
            finishPage();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(mSerialEntity.getName() + "资讯");
        newsPresenter = new SerialNewsPresenter(mSerialEntity.getId());
        newsPresenter.attachView(this);

        ListView listView = (ListView) findViewById(R.id.list_serial_news);
        loadMoreView = new LoadMoreView(this);
        loadMoreView.setLoadMoreThreshold(7);
        loadMoreView.setOnRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh from the load-more view asks the presenter to reload.
                newsPresenter.reload();
            }
        });
        LoadMoreUtils.attach(listView, loadMoreView);
        newsAdapter = new ArticleAdapter(new ArrayList<ArticleListEntity>(), -1);
        listView.setAdapter(newsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through the list rather than the adapter keeps positions right
                // when header or footer views were added; a null item is ignored.
                ArticleListEntity item = (ArticleListEntity) parent.getItemAtPosition(position);
                if (item != null) {
                    ArticleNavigator.open(SerialNewsActivity.this, item);
                    // Two seconds after an article is opened the list re-binds its rows, so the
                    // adapter redraws any per-article state that has changed by then.
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            newsAdapter.notifyDataSetChanged();
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onFirstShow() {
        initData();
    }

    @Override
    protected void initData() {
        newsPresenter.loadArticles();
    }

    @Override
    public String getStatName() {
        return "车系资讯页";
    }

    @Override
    public void showLoadError() {
        // A failed first load shows the empty state.
        showEmptyState();
    }

    @Override
    public void showArticles(List<ArticleListEntity> data) {
        // A first page replaces the previous articles. The empty check runs after the append, so
        // an empty result shows the empty content view.
        newsAdapter.getData().clear();
        newsAdapter.appendData(data);
        newsAdapter.notifyDataSetChanged();
        if (newsAdapter.isEmpty()) {
            showEmptyContent();
        } else {
            showContent();
        }
    }

    @Override
    public void onLoadMoreError() {
        loadMoreView.showLoadMoreError();
    }

    @Override
    public void appendArticles(List<ArticleListEntity> data) {
        // Later pages are added to the end without clearing.
        newsAdapter.appendData(data);
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Passes the presenter's has-more flag to the load-more view.
        loadMoreView.setHasMore(hasMore);
    }

}
