package cn.callalin.android.saturn.topic.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.saturn.api.data.list.TopicListJsonData;
import cn.callalin.android.saturn.topic.detail.TopicDetailActivity;

/** "Hot topics" under a topic; a tap opens one. */
public class HotTopicsView extends LinearLayout {
    private final TopicDetailActivity activity;

    private HotTopicsView(TopicDetailActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public static HotTopicsView newInstance(TopicDetailActivity activity) {
        return new HotTopicsView(activity);
    }

    public void setData(List<TopicListJsonData> topics) {
        removeAllViews();
        if (topics == null || topics.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        TextView title = new TextView(getContext());
        title.setText("热门话题");
        title.setPadding(24, 16, 24, 8);
        addView(title);
        for (final TopicListJsonData t : topics) {
            TextView row = new TextView(getContext());
            row.setText(t.getTitle());
            row.setPadding(24, 8, 24, 8);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailActivity.start(activity, t.getTopicId(), t.getClubId());
                }
            });
            addView(row);
        }
        setVisibility(VISIBLE);
    }
}
