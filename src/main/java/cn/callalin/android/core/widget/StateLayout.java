package cn.callalin.android.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its content, or in its place a loading, empty or error state. With no content children
 * it is a cover that disappears for the content state. A tap on an error state asks the
 * {@link OnRefreshListener} to load again.
 */
public class StateLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NET_ERROR = 4;
    public static final int STATE_NO_DATA = 5;

    /** Asked to load again after an error. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final LinearLayout cover;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnRefreshListener onRefreshListener;
    private int state = STATE_CONTENT;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new LinearLayout(context);
        cover.setOrientation(LinearLayout.VERTICAL);
        cover.setGravity(Gravity.CENTER);
        cover.setBackgroundColor(Color.WHITE);
        cover.setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        cover.addView(progressBar);
        cover.addView(messageView);
        cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((state == STATE_ERROR || state == STATE_NET_ERROR) && onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachCover();
    }

    private void attachCover() {
        if (cover.getParent() == null) {
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            apply();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state == null ? STATE_CONTENT : state;
        attachCover();
        apply();
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showNoData() {
        setState(STATE_NO_DATA);
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    public void showNetError() {
        setState(STATE_NET_ERROR);
    }

    private boolean hasContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != cover) {
                return true;
            }
        }
        return false;
    }

    private void apply() {
        boolean content = state == STATE_CONTENT;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != cover) {
                child.setVisibility(content ? VISIBLE : GONE);
            }
        }
        cover.setVisibility(content ? GONE : VISIBLE);
        if (!hasContent()) {
            setVisibility(content ? GONE : VISIBLE);
        }
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        messageView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        switch (state) {
            case STATE_EMPTY:
            case STATE_NO_DATA:
                messageView.setText("暂无数据");
                break;
            case STATE_ERROR:
                messageView.setText("加载失败，点击重试");
                break;
            case STATE_NET_ERROR:
                messageView.setText("网络不给力，点击重试");
                break;
            default:
                messageView.setText("");
                break;
        }
    }
}
