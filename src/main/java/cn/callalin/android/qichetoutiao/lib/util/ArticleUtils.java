package cn.callalin.android.qichetoutiao.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * Opens news articles.
 */
public class ArticleUtils {
    private ArticleUtils() {
    }

    public static void openArticle(Context context, ArticleListEntity article) {
        if (article == null) {
            return;
        }
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra(NewsDetailsActivity.EXTRA_ARTICLE_ID, article.getArticleId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
