package com.solvino.qichebaojia.lib.app.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading / empty / error cover of BaseActivity and BaseCarFragment pages. It lies over the
 * content; a tap on an error state asks the page to load again.
 */
public class StateView extends FrameLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NET_ERROR = 4;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private String emptyText = "暂无数据";
    private String errorText = "加载失败，点击重试";
    private String netErrorText = "网络不给力，点击重试";
    private int state = STATE_CONTENT;
    private Runnable retryAction;

    public StateView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((state == STATE_ERROR || state == STATE_NET_ERROR) && retryAction != null) {
                    retryAction.run();
                }
            }
        });
        setState(STATE_CONTENT);
    }

    public void setRetryAction(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        if (state == STATE_EMPTY) {
            messageView.setText(emptyText);
        }
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        if (state == STATE_ERROR) {
            messageView.setText(errorText);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        messageView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        if (state == STATE_EMPTY) {
            messageView.setText(emptyText);
        } else if (state == STATE_ERROR) {
            messageView.setText(errorText);
        } else if (state == STATE_NET_ERROR) {
            messageView.setText(netErrorText);
        }
    }
}
