package cn.callalin.android.saturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.api.data.list.TopicZanListJsonData;
import cn.callalin.android.saturn.controller.TopicZanListFetcher;
import cn.callalin.android.saturn.user.UserCenterNavigator;

/** A list of users loaded by a fetcher (e.g. who liked a topic); a tap opens the user. */
public class CommonFetchMoreListActivity extends CallalinActivity {
    private final List<TopicZanListJsonData> users = new ArrayList<TopicZanListJsonData>();

    public static void start(Activity activity, String title, TopicZanListFetcher fetcher) {
        Intent intent = new Intent(activity, CommonFetchMoreListActivity.class);
        intent.putExtra("__title__", title);
        intent.putExtra("__fetcher__", fetcher);
        activity.startActivity(intent);
    }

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
                UserCenterNavigator.openUserCenter(users.get(position).getUserId());
            }
        });
        final TopicZanListFetcher fetcher = (TopicZanListFetcher) getIntent().getSerializableExtra("__fetcher__");
        if (fetcher == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TopicZanListJsonData> data = null;
                try {
                    data = fetcher.fetch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<TopicZanListJsonData> result = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            return;
                        }
                        users.addAll(result);
                        for (TopicZanListJsonData u : result) {
                            adapter.add(u.getName());
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getStatName() {
        return getIntent().getStringExtra("__title__");
    }
}
