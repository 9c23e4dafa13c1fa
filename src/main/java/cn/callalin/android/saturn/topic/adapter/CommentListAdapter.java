package cn.callalin.android.saturn.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.api.data.list.CommentListJsonData;

/**
 * The topic page's list: header views (topic, hot topics), the comments, then footer views. A
 * tap on a comment replies to it, a long press opens the moderator actions.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context context;
    private final CommentAdapterListener.Callback callback;
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private final List<CommentListJsonData> dataList = new ArrayList<CommentListJsonData>();
    private TopicDetailJsonData topic;
    private boolean released;

    public CommentListAdapter(Context context, CommentAdapterListener.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void init() {
        released = false;
    }

    public void release() {
        released = true;
    }

    public void setTopicDetailJsonData(TopicDetailJsonData topic) {
        this.topic = topic;
    }

    public List<CommentListJsonData> getDataList() {
        return dataList;
    }

    public void addHeaderView(View view) {
        if (view != null && !headers.contains(view)) {
            headers.add(view);
        }
    }

    public void removeHeaderView(View view) {
        headers.remove(view);
    }

    public void addFooterView(View view) {
        if (view != null && !footers.contains(view)) {
            footers.add(view);
        }
    }

    @Override
    public int getCount() {
        return headers.size() + dataList.size() + footers.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        position -= headers.size();
        if (position < dataList.size()) {
            return dataList.get(position);
        }
        return footers.get(position - dataList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + headers.size() + footers.size() + 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() || position >= headers.size() + dataList.size() ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof View) {
            return (View) item;
        }
        final CommentListJsonData comment = (CommentListJsonData) item;
        LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == CommentListAdapter.class
                ? (LinearLayout) convertView : newRow();
        TextView author = (TextView) row.getChildAt(0);
        TextView content = (TextView) row.getChildAt(1);
        String name = comment.getAuthor() != null ? comment.getAuthor().getName() : "";
        boolean host = topic != null && comment.getAuthor() != null && comment.getAuthor().getUserId() != null
                && comment.getAuthor().getUserId().equals(topic.getUserId());
        author.setText((comment.getFloor() > 0 ? comment.getFloor() + "楼 " : "") + name + (host ? " (楼主)" : ""));
        content.setText(comment.getContent());
        final String replyName = name;
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!released && callback != null) {
                    callback.onReplyClick(comment.getCommentId(), replyName);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!released && callback != null) {
                    callback.onCommentManage(comment);
                }
                return true;
            }
        });
        return row;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setTag(CommentListAdapter.class);
        TextView author = new TextView(context);
        author.setTextColor(Color.GRAY);
        TextView content = new TextView(context);
        content.setTextColor(Color.BLACK);
        row.addView(author);
        row.addView(content);
        return row;
    }
}
