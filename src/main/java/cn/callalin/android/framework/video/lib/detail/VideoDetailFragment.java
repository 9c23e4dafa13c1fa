package cn.callalin.android.framework.video.lib.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.framework.video.lib.common.VideoStateListRequest;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import video.player.VideoPlayManager;
import videoapi.ApiCallback;
import videoapi.BaseApiRequest;
import video.comment.CommentDeletePresenter;
import video.comment.CommentDeleteView;
import video.comment.CommentInputDialog;
import video.comment.CommentListPresenter;
import video.comment.CommentListView;
import video.comment.VideoDescriptionDialog;
import video.comment.VideoForwardPresenter;
import video.loadmore.LoadMoreAdapter;
import video.loadmore.LoadMoreModel;

/**
 * The videos of a repository, one a page (swipe up for the next); the repository's next page is
 * loaded at the last video. Likes, comments, follows, shares and the owner's settings go to the
 * video API. The comment button opens the video's comments in a sheet (paged, with the load-more
 * footer; a long press deletes one's own), or the input when there are none yet.
 */
public class VideoDetailFragment extends Fragment implements AdPager, VideoDetailAdapter.VideoDetailListener,
        CommentListView, CommentDeleteView {
    /** Playing over mobile data asks first, once per process. */
    public static boolean needWifiConfirm = true;

    private VideoListRepository repository;
    private VideoDetailOptions options;
    private final List<Object> items = new ArrayList<Object>();
    private MultiTypeAdapter adapter;
    private VideoDetailAdapter binder;
    private RecyclerView recyclerView;
    private boolean loadingMore;

    private final CommentListPresenter commentListPresenter = new CommentListPresenter();
    private final CommentDeletePresenter commentDeletePresenter = new CommentDeletePresenter();
    private final List<Object> comments = new ArrayList<Object>();
    private final LoadMoreModel commentFooter = new LoadMoreModel();
    private MultiTypeAdapter commentAdapter;
    private TextView commentHint;
    private Video commentVideo;
    private int commentPosition;
    private int commentCursor;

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
        commentListPresenter.detachView();
        commentDeletePresenter.detachView();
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
        post(path, success, null, params);
    }

    private void post(String path, final String success, final Runnable onSuccess, String... params) {
        new ActionRequest(path, params).send(new ApiCallback<Boolean>() {
            @Override
            public void onApiSuccess(Boolean data) {
                if (onSuccess != null) {
                    onSuccess.run();
                }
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
    public void onCommentRequested(final Video video, final int position) {
        commentVideo = video;
        commentPosition = position;
        commentCursor = 0;
        commentFooter.setHasMore(false);
        comments.clear();
        commentAdapter = new MultiTypeAdapter(comments);
        commentAdapter.register(Comment.class, new CommentBinder());
        commentAdapter.register(LoadMoreModel.class, new LoadMoreAdapter());
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = DimenUtils.dip2px(12);
        TextView write = new TextView(getContext());
        write.setPadding(padding, padding, padding, padding);
        write.setText("写评论...");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFirstComment(video, position);
            }
        });
        panel.addView(write);
        commentHint = new TextView(getContext());
        commentHint.setPadding(padding, padding, padding, padding);
        commentHint.setVisibility(View.GONE);
        panel.addView(commentHint);
        RecyclerView list = new RecyclerView(getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(commentAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!comments.isEmpty() && layoutManager.findLastVisibleItemPosition() == comments.size() - 1
                        && commentFooter.canLoadMore()) {
                    commentFooter.setState(StateLayout.STATE_LOADING);
                    commentListPresenter.loadMore(1, video.getId(), commentCursor);
                }
            }
        });
        panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(360)));
        BottomSheetDialog sheet = new BottomSheetDialog(getContext());
        sheet.setContentView(panel);
        sheet.show();
        commentListPresenter.attachView(this);
        commentDeletePresenter.attachView(this);
        commentListPresenter.loadComments(1, video.getId());
    }

    @Override
    public void onFirstComment(final Video video, final int position) {
        CommentInputDialog.newInstance(1, video.getId(), 0, null).setListener(new CommentInputDialog.OnCommentPostedListener() {
            @Override
            public void onCommentPosted(String content) {
                binder.updateCommentCount(position, true);
                if (video == commentVideo) {
                    commentListPresenter.loadComments(1, video.getId());
                }
            }
        }).show(getChildFragmentManager(), "comment");
    }

    /** One comment: who wrote it and what; a long press offers to delete it. */
    private class CommentBinder extends ItemViewBinder<Comment, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            int padding = DimenUtils.dip2px(12);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull final Comment comment) {
            ((TextView) holder.itemView).setText(comment.getNickname() + ": " + comment.getContent());
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(v.getContext()).setMessage("删除这条评论？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    commentDeletePresenter.deleteComment(comment.getId());
                                }
                            }).setNegativeButton("取消", null).show();
                    return true;
                }
            });
        }
    }

    private void showCommentHint(String text) {
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        commentHint.setText(text);
        commentHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void showComments(List<Comment> list, int cursor) {
        comments.clear();
        commentHint.setVisibility(View.GONE);
        appendComments(list, cursor);
    }

    @Override
    public void appendComments(List<Comment> list, int cursor) {
        commentCursor = cursor;
        comments.remove(commentFooter);
        comments.addAll(list);
        commentFooter.setHasMore(cursor > 0);
        comments.add(commentFooter);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError(String errorMsg) {
        showCommentHint(errorMsg != null ? errorMsg : "加载失败");
    }

    @Override
    public void showNetError(String errorMsg) {
        showCommentHint("网络连接失败，请稍后重试");
    }

    @Override
    public void showEmptyHint(String errorMsg) {
        showCommentHint(errorMsg);
    }

    @Override
    public void showRetryHint(String errorMsg) {
        commentFooter.setState(StateLayout.STATE_NET_ERROR);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteFailed(String errorMsg) {
        toast(errorMsg != null ? errorMsg : "删除评论失败!");
    }

    @Override
    public void onDeleteNetError(String errorMsg) {
        toast("网络连接失败，请稍后重试");
    }

    @Override
    public void onDeleted(long id) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i) instanceof Comment && ((Comment) comments.get(i)).getId() == id) {
                comments.remove(i);
                break;
            }
        }
        commentAdapter.notifyDataSetChanged();
        binder.updateCommentCount(commentPosition, false);
        if (comments.isEmpty() || !(comments.get(0) instanceof Comment)) {
            showCommentHint("暂无评论，快来抢沙发吧");
        }
    }

    @Override
    public void onSettingClick(final Video video, @Nullable VideoState videoState, int position) {
        final int openState = videoState != null ? videoState.getOpenState() : video.getOpenState();
        String[] actions = {openState == 1 ? "设为私密" : "设为公开", "删除视频"};
        new AlertDialog.Builder(getContext()).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    final int newState = openState == 1 ? 0 : 1;
                    // Once the server took it, the video and its state hold the new value, so the
                    // menu offers the other action next time.
                    Runnable keepState = new Runnable() {
                        @Override
                        public void run() {
                            video.setOpenState(newState);
                            binder.updateOpenState(video.getId(), newState);
                        }
                    };
                    post("/api/open/video/update-open-state.htm", "设置成功", keepState, "videoId", String.valueOf(video.getId()),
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
        VideoDescriptionDialog.newInstance(title).show(getChildFragmentManager(), "description");
    }

    @Override
    public void onShootClick() {
        ActivityRouter.navigate("http://video.nav.example/video/record");
    }
}
