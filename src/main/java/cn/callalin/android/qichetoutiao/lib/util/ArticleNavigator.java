package cn.callalin.android.qichetoutiao.lib.util;

import android.content.Context;
import android.content.Intent;

import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * Opens an article of the news library on its detail page and marks it read.
 */
public final class ArticleNavigator {
    private static final java.util.Set<Long> READ = java.util.Collections.synchronizedSet(new java.util.HashSet<Long>());

    private ArticleNavigator() {
    }

    public static void open(Context context, ArticleListEntity article) {
        if (context == null || article == null) {
            return;
        }
        READ.add(article.getArticleId());
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra(NewsDetailsActivity.EXTRA_ARTICLE_ID, article.getArticleId());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isRead(long articleId) {
        return READ.contains(articleId);
    }
}
