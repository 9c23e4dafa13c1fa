package topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.calmetec.R;

import adapter.ViewModelAdapter;
import weizhang.nav.UrlNavigator;

/**
 * 违章页中的车友社区话题列表：标题、摘要、作者与评论数，点击打开话题详情
 */
public class WeiZhangDataSource extends ViewModelAdapter<TopicItemViewModel> {

    /**
     * 话题来源（统计用的页面编号），0 为未指定
     */
    private final int from;

    public WeiZhangDataSource() {
        this(0);
    }

    public WeiZhangDataSource(int from) {
        this.from = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calmetec__item_topic, parent, false);
        }
        final TopicListJsonData topic = getItem(position).getTopic();
        TextView title = (TextView) view.findViewById(R.id.topic_title);
        TextView summary = (TextView) view.findViewById(R.id.topic_summary);
        TextView info = (TextView) view.findViewById(R.id.topic_info);
        if (topic != null) {
            title.setText(topic.getTitle());
            summary.setText(topic.getSummary());
            info.setText((topic.getNickname() == null ? "" : topic.getNickname()) + "  " + topic.getCommentCount() + "评论");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlNavigator.openTopicDetail(topic.getTopicId());
                }
            });
        } else {
            title.setText(null);
            summary.setText(null);
            info.setText(null);
            view.setOnClickListener(null);
        }
        return view;
    }
}
