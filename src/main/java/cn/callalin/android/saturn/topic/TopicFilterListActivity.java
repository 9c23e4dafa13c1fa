package cn.callalin.android.saturn.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.api.TopicListApi;
import cn.callalin.android.saturn.api.data.list.TopicListJsonData;
import cn.callalin.android.saturn.topic.detail.TopicDetailActivity;

/** The topics of a club with one tag (extras __club_id__, __tag_id__, __title__). */
public class TopicFilterListActivity extends CallalinActivity {
    private final List<TopicListJsonData> topics = new ArrayList<TopicListJsonData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("__title__"));
        ListView list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicListJsonData t = topics.get(position);
                TopicDetailActivity.start(TopicFilterListActivity.this, t.getTopicId(), t.getClubId());
            }
        });
        final long clubId = getIntent().getLongExtra("__club_id__", 0);
        final long tagId = getIntent().getLongExtra("__tag_id__", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TopicListJsonData> data = null;
                try {
                    data = new TopicListApi().getTagTopics(clubId, tagId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<TopicListJsonData> result = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            topics.addAll(result);
                            for (TopicListJsonData t : result) {
                                adapter.add(t.getTitle());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getStatName() {
        return "标签话题";
    }
}
