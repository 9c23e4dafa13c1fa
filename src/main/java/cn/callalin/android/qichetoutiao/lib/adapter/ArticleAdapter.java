package cn.callalin.android.qichetoutiao.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.ArticleNavigator;

/**
 * Rows of a news list: title (grey once read), source, time and comment count.
 */
public class ArticleAdapter extends BaseAdapter {
    private final List<ArticleListEntity> data;
    private final long channelId;

    /**
     * channelId -1: articles not of a news channel (e.g. a serial's news).
     */
    public ArticleAdapter(List<ArticleListEntity> data, long channelId) {
        this.data = data;
        this.channelId = channelId;
    }

    public List<ArticleListEntity> getData() {
        return data;
    }

    public void appendData(List<ArticleListEntity> more) {
        if (more != null) {
            data.addAll(more);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ArticleListEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getArticleId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView title;
        TextView info;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            title = (TextView) row.getChildAt(0);
            info = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            title = new TextView(parent.getContext());
            title.setTextSize(16);
            info = new TextView(parent.getContext());
            info.setTextSize(12);
            info.setTextColor(0xFF999999);
            row.addView(title);
            row.addView(info);
        }
        ArticleListEntity article = getItem(position);
        title.setText(article.getTitle());
        title.setTextColor(ArticleNavigator.isRead(article.getArticleId()) ? 0xFF999999 : 0xFF333333);
        StringBuilder sb = new StringBuilder();
        if (article.getSource() != null) {
            sb.append(article.getSource()).append("  ");
        }
        if (article.getPublishTime() > 0) {
            sb.append(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(article.getPublishTime()))).append("  ");
        }
        sb.append(article.getCommentCount()).append("评论");
        info.setText(sb);
        return row;
    }
}
