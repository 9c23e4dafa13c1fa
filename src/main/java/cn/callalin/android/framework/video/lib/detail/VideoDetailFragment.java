package cn.callalin.android.framework.video.lib.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.AdPager;
import cn.callalin.android.framework.video.lib.api.VideoDetailOptions;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.Callback;
import cn.callalin.android.framework.video.lib.common.VideoStateListRequest;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;
import me.drakeet.multitype.MultiTypeAdapter;
import video.player.VideoPlayManager;
import videoapi.ApiCallback;
import videoapi.BaseApiRequest;
import video.comment.CommentInputDialog;
import video.comment.VideoForwardPresenter;

/**
 * The videos of a repository, one a page (swipe up for the next); the repository's next page is
 * loaded at the last video. Likes, comments, follows, shares and the owner's settings go to the
 * video API.
 */
public class VideoDetailFragment extends Fragment implements AdPager, VideoDetailAdapter.VideoDetailListener {
    /** Playing over mobile data asks first, once per process. */
    public static boolean needWifiConfirm = true;

    private VideoListRepository repository;
    private VideoDetailOptions options;
    private final List<Object> items = new ArrayList<Object>();
    private MultiTypeAdapter adapter;
    private VideoDetailAdapter binder;
    private RecyclerView recyclerView;
    private boolean loadingMore;

    public static VideoDetailFragment newInstance(VideoListRepository repository, VideoDetailOptions options) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.repository = repository;
        fragment.options = options;
        return fragment;
    }

    @Override
    public String getStatName() {
        return "短视频详情页";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean showSetting = options != null && options.isShowSettingForSelf();
        String from = options != null ? options.getFrom() : "未知";
        binder = new VideoDetailAdapter(this, showSetting, getStatName(), from);
        binder.setListener(this);
        adapter = new MultiTypeAdapter(items);
        adapter.register(Video.class, binder);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position >= 0) {
                    repository.setCurrentIndex(position);
                    if (position >= items.size() - 1) {
                        loadMore();
                    }
                }
            }
        });
        if (repository == null) {
            return;
        }
        List<Video> data = repository.getData();
        if (data.isEmpty()) {
            repository.getVideoList(new ListCallback(false));
        } else {
            show(data, false);
            recyclerView.scrollToPosition(Math.max(0, Math.min(repository.getCurrentIndex(), items.size() - 1)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayManager.getInstance().pause();
    }

    @Override
    public void onDestroyView() {
        VideoPlayManager.getInstance().release();
        super.onDestroyView();
    }

    void loadMore() {
        if (loadingMore || repository == null || !repository.canLoadMore()) {
            return;
        }
        loadingMore = true;
        repository.getMoreVideoList(new ListCallback(true));
    }

    void show(List<Video> videos, boolean append) {
        if (!append) {
            items.clear();
        }
        items.addAll(videos);
        adapter.notifyDataSetChanged();
        loadStates(videos);
    }

    private void loadStates(List<Video> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Video v : videos) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(v.getId());
        }
        final long current = repository.getCurrentVideoId();
        new VideoStateListRequest(ids.toString()).send(new ApiCallback<ItemListHolder<VideoState>>() {
            @Override
            public void onApiSuccess(ItemListHolder<VideoState> data) {
                if (data != null && isAdded()) {
                    binder.updateStates(data.getItemList(), current);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNetError(String message) {
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
            }
        });
    }

    private class ListCallback implements Callback {
        private final boolean append;

        ListCallback(boolean append) {
            this.append = append;
        }

        @Override
        public void onGetVideoList(List<Video> videos) {
            loadingMore = false;
            if (isAdded()) {
                show(append ? videos : repository.getData(), append);
            }
        }

        @Override
        public void onGetVideoNetError(String message) {
            loadingMore = false;
            toast("网络连接失败，请稍后重试");
        }

        @Override
        public void onGetVideoError(int errorCode, String message) {
            loadingMore = false;
            if (!append) {
                toast(message != null ? message : "加载失败");
            }
        }
    }

    void toast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** A GET of the video API whose answer is a plain success flag. */
    static final class ActionRequest extends BaseApiRequest<Boolean> {
        private final String path;
        private final Map<String, String> params = new HashMap<String, String>();

        ActionRequest(String path, String... keyValues) {
            this.path = path;
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }

        @Override
        protected String initURL() {
            return path;
        }

        @Override
        protected Map<String, String> initParams() {
            return params;
        }

        @Override
        public void send(ApiCallback<Boolean> callback) {
            execute(new TypedCallback<Boolean>(callback, new TypeCapture<Boolean>() {
            }.getType()));
        }
    }

    private void post(String path, final String success, String... params) {
        new ActionRequest(path, params).send(new ApiCallback<Boolean>() {
            @Override
            public void onApiSuccess(Boolean data) {
                if (success != null) {
                    toast(success);
                }
            }

            @Override
            public void onNetError(String message) {
                toast("网络连接失败，请稍后重试");
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                toast(message != null ? message : "操作失败");
            }
        });
    }

    @Override
    public void onLike(long id) {
        post("/api/open/video/like.htm", null, "videoId", String.valueOf(id));
    }

    @Override
    public void onUnlike(long id) {
        post("/api/open/video/unlike.htm", null, "videoId", String.valueOf(id));
    }

    @Override
    public void onCommentRequested(final Video video, int position) {
        CommentInputDialog.newInstance(1, video.getId(), 0, null).show(getChildFragmentManager(), "comment");
    }

    @Override
    public void onFirstComment(Video video, int position) {
        onCommentRequested(video, position);
    }

    @Override
    public void onSettingClick(final Video video, @Nullable VideoState videoState, int position) {
        final int openState = videoState != null ? videoState.getOpenState() : video.getOpenState();
        String[] actions = {openState == 1 ? "设为私密" : "设为公开", "删除视频"};
        new AlertDialog.Builder(getContext()).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    post("/api/open/video/update-open-state.htm", "设置成功", "videoId", String.valueOf(video.getId()),
                            "openState", openState == 1 ? "0" : "1");
                } else {
                    post("/api/open/video/delete.htm", "已删除", "videoId", String.valueOf(video.getId()));
                }
            }
        }).show();
    }

    @Override
    public void onNoWifiPlay(final VideoDetailAdapter.VideoDetailViewHolder holder, final int position) {
        new AlertDialog.Builder(getContext()).setMessage("当前为非WiFi网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        needWifiConfirm = false;
                        if (position >= 0 && position < items.size()) {
                            holder.bindPlayer((Video) items.get(position));
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onShare(String content, String title, long id, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (content != null ? content + " " : "") + (url != null ? url : ""));
        startActivity(Intent.createChooser(intent, "分享"));
        new VideoForwardPresenter().forwardVideo(id);
    }

    @Override
    public boolean onFollowRequested(Video video, VideoState state) {
        if (video.getUser() == null) {
            return false;
        }
        post("/api/open/user/follow.htm", "关注成功", "userId", video.getUser().getUserId());
        return true;
    }

    @Override
    public void onAvatarClick(Video video) {
        if (video.getUser() != null) {
            ActivityRouter.navigate("http://user.nav.example/user/detail?userId=" + video.getUser().getUserId());
        }
    }

    @Override
    public void onTitleClick(String title) {
        new AlertDialog.Builder(getContext()).setMessage(title).setPositiveButton("确定", null).show();
    }

    @Override
    public void onShootClick() {
        ActivityRouter.navigate("http://video.nav.example/video/record");
    }
}
