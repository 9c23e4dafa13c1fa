package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading cover of the used-car pages. States: 1 loading, 2 success (hidden), 3 empty,
 * 4 failed (a tap loads again). Every state change goes to the listener.
 */
public class LoadingView extends FrameLayout {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_FAILED = 4;

    /**
     * Told of each state change; pages implement one of the two spellings.
     */
    public interface OnLoadingStatusChangeListener {
        default void onLoadingStatusChange(LoadingView view, int status) {
        }

        default void onLoadingStatusChanged(LoadingView view, int status) {
        }
    }

    private final ProgressBar progressBar;
    private final TextView infoView;
    private String emptyInfo = "暂无数据";
    private OnLoadingStatusChangeListener listener;
    private int status;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        infoView = new TextView(context);
        infoView.setTextColor(0xFF666666);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_FAILED) {
                    startLoading();
                }
            }
        });
    }

    public void setOnLoadingStatusChangeListener(OnLoadingStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setEmptyInfo(String emptyInfo) {
        this.emptyInfo = emptyInfo;
    }

    public int getStatus() {
        return status;
    }

    public void startLoading() {
        setStatus(STATUS_LOADING);
    }

    public void onLoadSuccess() {
        setStatus(STATUS_SUCCESS);
    }

    public void onLoadEmpty() {
        setStatus(STATUS_EMPTY);
    }

    public void onLoadFailed() {
        setStatus(STATUS_FAILED);
    }

    private void setStatus(int status) {
        this.status = status;
        setVisibility(status == STATUS_SUCCESS ? GONE : VISIBLE);
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        infoView.setVisibility(status == STATUS_EMPTY || status == STATUS_FAILED ? VISIBLE : GONE);
        infoView.setText(status == STATUS_EMPTY ? emptyInfo : "加载失败，点击重试");
        if (listener != null) {
            listener.onLoadingStatusChange(this, status);
            listener.onLoadingStatusChanged(this, status);
        }
    }
}
