package cn.callalin.android.qichetoutiao.lib.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import articleitem.ArticleItemView;
import articleview.ArticleViewFactory;
import articleview.ArticleViewOptions;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.qichetoutiao.lib.api.NewsApi;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.ArticleUtils;
import cn.callalin.xiaomi.android.wz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tab: the recommended channel, pulled to refresh and paged while scrolling; a tap opens
 * the article.
 */
public class NewsHomePageFragment extends Fragment {
    private static final long CHANNEL_RECOMMEND = 1L;
    private static final int PAGE_SIZE = 20;

    private final List<ArticleListEntity> articles = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int nextPage = 1;
    private boolean loading;
    private boolean hasMore = true;

    private static final String ARG_SHOW_BACK = "show_back";

    public static NewsHomePageFragment newInstance() {
        return newInstance(false);
    }

    /**
     * @param showBack true when the page is a screen of its own: its title bar then has a back
     *                 arrow that closes the screen
     */
    public static NewsHomePageFragment newInstance(boolean showBack) {
        NewsHomePageFragment fragment = new NewsHomePageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toutiao__fragment_news_home, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.toutiao__news_refresh);
        View back = view.findViewById(R.id.toutiao__news_back);
        if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACK)) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.toutiao__news_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final ArticleItemView<ArticleListEntity> itemView = ArticleViewFactory.create(parent, viewType,
                        new ArticleViewOptions.Builder().setShowImage(true).build());
                return new ArticleHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ArticleHolder) holder).bind(articles.get(position));
            }

            @Override
            public int getItemCount() {
                return articles.size();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= articles.size() - 3) {
                    loadPage(nextPage);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        loadPage(1);
        return view;
    }

    private void loadPage(final int page) {
        if (loading || (page > 1 && !hasMore)) {
            return;
        }
        loading = true;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<ArticleListEntity> result = null;
                try {
                    result = new NewsApi().getNewsList(CHANNEL_RECOMMEND, page, PAGE_SIZE);
                } catch (Exception e) {
                    LogUtils.d("NewsHomePageFragment", e);
                }
                final List<ArticleListEntity> loaded = result;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(page, loaded);
                    }
                });
            }
        });
    }

    private void onPageLoaded(int page, List<ArticleListEntity> loaded) {
        loading = false;
        if (refreshLayout == null || getView() == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (loaded == null) {
            return;
        }
        if (page == 1) {
            articles.clear();
        }
        articles.addAll(loaded);
        hasMore = loaded.size() >= PAGE_SIZE;
        nextPage = page + 1;
        adapter.notifyDataSetChanged();
    }

    private static class ArticleHolder extends RecyclerView.ViewHolder {
        private final ArticleItemView<ArticleListEntity> itemView;

        ArticleHolder(ArticleItemView<ArticleListEntity> itemView) {
            super(itemView.getView());
            this.itemView = itemView;
        }

        void bind(final ArticleListEntity article) {
            itemView.bind(article);
            itemView.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils.openArticle(v.getContext(), article);
                }
            });
        }
    }
}
