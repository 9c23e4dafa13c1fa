package commentlist;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.calmetec.R;

import adapters.BaseListAdapter;

/**
 * 评论列表：作者、时间、内容，按配置显示点赞数
 */
public class CommentListAdapter extends BaseListAdapter<CommentBaseModel> {

    private final CommentConfig config;
    private final boolean showTime;

    public CommentListAdapter(CommentConfig config, boolean showTime) {
        this.config = config;
        this.showTime = showTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calmetec__item_comment, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentListJsonData data = getItem(position).getData();
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.comment_author)).setText(data.getAuthorName());
        ((TextView) view.findViewById(R.id.comment_content)).setText(data.getContent());
        TextView timeView = (TextView) view.findViewById(R.id.comment_time);
        timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", data.getCreateTime()));
        TextView zanView = (TextView) view.findViewById(R.id.comment_zan);
        boolean showZan = config == null || config.isShowZan();
        zanView.setVisibility(showZan ? View.VISIBLE : View.GONE);
        zanView.setText("赞 " + data.getZanCount());
    }
}
