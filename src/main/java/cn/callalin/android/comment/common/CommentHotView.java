package cn.callalin.android.comment.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.comment.activity.ReplyCommentLayoutActivity;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot comments of a place: an optional header, one row per comment (author, text, likes), or
 * the empty tip. A comment published from here is added at the top.
 */
public class CommentHotView extends LinearLayout {
    private static final int HOT_LIMIT = 5;

    private CommentConfig config;
    private ClickType emptyClickType = ClickType.NO_ACTION;
    private String emptyTipText = "暂无评论";
    private View header;
    private final List<CommentListener> listeners = new ArrayList<>();
    private final List<CommentListJsonData> comments = new ArrayList<>();

    private final BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommentListJsonData comment = (CommentListJsonData) intent.getSerializableExtra(ReplyCommentLayoutActivity.EXTRA_COMMENT);
            if (comment == null || config == null || !equalsText(config.getPlaceToken(), comment.getPlaceToken())
                    || !equalsText(config.getTopic(), comment.getTopic())) {
                return;
            }
            comments.add(0, comment);
            render();
            for (CommentListener listener : listeners) {
                listener.onCommentSuccess(comment, 0);
            }
        }
    };

    public CommentHotView(Context context) {
        this(context, null);
    }

    public CommentHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private static boolean equalsText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setCommentConfig(CommentConfig config) {
        this.config = config;
    }

    public void setEmptyClickType(ClickType emptyClickType) {
        this.emptyClickType = emptyClickType;
    }

    public void setEmptyTipText(String emptyTipText) {
        this.emptyTipText = emptyTipText;
    }

    public void setHeader(View header) {
        this.header = header;
        render();
    }

    public void addCommentListener(CommentListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(commentReceiver,
                new IntentFilter(ReplyCommentLayoutActivity.ACTION_COMMENT_SUCCESS));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(commentReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Loads the hot comments of the configured place in the background.
     */
    public void loadData() {
        if (config == null) {
            return;
        }
        for (CommentListener listener : listeners) {
            listener.onLoading(DataType.HOT);
        }
        final CommentConfig current = config;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<CommentListJsonData> loaded = null;
                Exception error = null;
                try {
                    loaded = new CommentApi().list(current, DataType.HOT, 1, HOT_LIMIT);
                } catch (Exception e) {
                    error = e;
                }
                final List<CommentListJsonData> result = loaded;
                final Exception failure = error;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinished(result, failure);
                    }
                });
            }
        });
    }

    private void onLoadFinished(List<CommentListJsonData> result, Exception error) {
        comments.clear();
        if (result != null) {
            comments.addAll(result);
        }
        render();
        for (CommentListener listener : listeners) {
            if (error != null) {
                listener.onLoadFail(DataType.HOT, error);
            } else {
                listener.onLoaded(DataType.HOT, comments.size());
            }
        }
    }

    private void render() {
        removeAllViews();
        if (header != null) {
            if (header.getParent() != null) {
                ((android.view.ViewGroup) header.getParent()).removeView(header);
            }
            addView(header);
        }
        if (comments.isEmpty()) {
            TextView empty = row(emptyTipText, Color.parseColor("#999999"));
            if (emptyClickType == ClickType.SHOW_PUBLISH && config != null) {
                empty.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplyCommentLayoutActivity.start(getContext(), config.getPlaceToken(), config.getTopic());
                    }
                });
            }
            addView(empty);
            return;
        }
        for (CommentListJsonData comment : comments) {
            String likes = config != null && config.isShowZan() ? "  赞 " + comment.getZanCount() : "";
            addView(row(comment.getAuthorName() + "：" + comment.getContent() + likes, Color.parseColor("#333333")));
        }
    }

    private TextView row(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        int padding = DimenUtils.dip2px(10);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(text);
        return view;
    }
}
