package cn.callalin.android.framework.video.lib.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivity;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.Callback;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;
import videoapi.ApiCallback;
import videoapi.BaseApiRequest;

/** The videos of a tag (GET /api/open/video/get-tag-video-list.htm?tagId); a tap opens one. */
public class VideoTagActivity extends CallalinActivity {
    private static final String EXTRA_TAG = "tag";

    public static void launch(Context context, Tag tag) {
        Intent intent = new Intent(context, VideoTagActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final List<Video> videos = new ArrayList<Video>();
    private ArrayAdapter<String> adapter;
    private Tag tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = (Tag) getIntent().getSerializableExtra(EXTRA_TAG);
        setTitle(tag != null ? "#" + tag.getName() : "标签");
        final ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        final TextView empty = new TextView(this);
        empty.setText("暂无视频");
        empty.setGravity(android.view.Gravity.CENTER);
        // Shown only once the server has answered with an empty list.
        empty.setVisibility(android.view.View.GONE);
        setContentView(list);
        addContentView(empty, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                VideoDetailActivity.start(VideoTagActivity.this, new TagRepository(videos), position);
            }
        });
        if (tag != null) {
            new TagVideoListRequest(tag.getId()).send(new ApiCallback<ItemListHolder<Video>>() {
                @Override
                public void onApiSuccess(ItemListHolder<Video> data) {
                    if (data != null && data.getItemList() != null) {
                        videos.addAll(data.getItemList());
                        for (Video v : data.getItemList()) {
                            adapter.add(v.getTitle());
                        }
                    }
                    list.setEmptyView(empty);
                }

                @Override
                public void onNetError(String message) {
                    Toast.makeText(VideoTagActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailLoaded(int errorCode, String message) {
                    Toast.makeText(VideoTagActivity.this, message != null ? message : "加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public String getStatName() {
        return "短视频标签页";
    }

    static final class TagVideoListRequest extends BaseApiRequest<ItemListHolder<Video>> {
        private final long tagId;

        TagVideoListRequest(long tagId) {
            this.tagId = tagId;
        }

        @Override
        protected String initURL() {
            return "/api/open/video/get-tag-video-list.htm";
        }

        @Override
        protected Map<String, String> initParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("tagId", String.valueOf(tagId));
            return params;
        }

        @Override
        public void send(ApiCallback<ItemListHolder<Video>> callback) {
            execute(new TypedCallback<ItemListHolder<Video>>(callback, new TypeCapture<ItemListHolder<Video>>() {
            }.getType()));
        }
    }

    /** The tag's videos as loaded; no more pages. */
    static final class TagRepository extends VideoListRepository {
        TagRepository(List<Video> videos) {
            setData(videos);
            setHasMore(false);
        }

        TagRepository(TagRepository other) {
            super(other);
        }

        @Override
        public void getVideoList(Callback callback) {
            callback.onGetVideoList(getData());
        }

        @Override
        public void getMoreVideoList(Callback callback) {
            callback.onGetVideoError(-1, "Can't load more");
        }

        @Override
        public VideoListRepository makeClone() {
            return new TagRepository(this);
        }
    }
}
