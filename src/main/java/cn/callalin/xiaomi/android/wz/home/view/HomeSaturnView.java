package cn.callalin.xiaomi.android.wz.home.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.xiaomi.android.wz.R;

import java.util.List;

import weizhang.nav.UrlNavigator;

/**
 * Community card of the home list: a title and the latest topics; a tap opens a topic.
 */
public class HomeSaturnView extends LinearLayout {
    private static final int MAX_TOPICS = 3;

    private final LinearLayout topicContainer;

    public HomeSaturnView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.wz__view_home_saturn, this);
        topicContainer = (LinearLayout) findViewById(R.id.wz__home_saturn_topics);
    }

    public void bindTopics(List<TopicListJsonData> topics) {
        topicContainer.removeAllViews();
        if (CollectionUtils.isEmpty(topics)) {
            return;
        }
        for (int i = 0; i < topics.size() && i < MAX_TOPICS; i++) {
            final TopicListJsonData topic = topics.get(i);
            TextView row = (TextView) View.inflate(getContext(), R.layout.wz__item_home_saturn_topic, null);
            row.setText(topic.getTitle());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlNavigator.openTopicDetail(topic.getTopicId());
                }
            });
            topicContainer.addView(row);
        }
    }
}
