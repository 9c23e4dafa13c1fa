package cn.callalin.android.saturn.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A titled card of a user page: a title with a count, then loading, an empty text, or the rows
 * (the vertical container).
 */
public class LoadingListView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;
    private ProgressBar progress;
    private TextView emptyView;
    private LinearLayout verticalContainer;

    public LoadingListView(Context context) {
        super(context);
        build(context);
    }

    public LoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setPadding(24, 16, 24, 16);
        titleView = new TextView(context);
        contentView = new TextView(context);
        contentView.setPadding(16, 0, 0, 0);
        header.addView(titleView);
        header.addView(contentView);
        addView(header);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, 24, 0, 24);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        verticalContainer = new LinearLayout(context);
        verticalContainer.setOrientation(VERTICAL);
        addView(verticalContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showLoadingLayout();
        onInit();
    }

    /** Sets the card up (title...). */
    protected void onInit() {
    }

    /** Text shown when there is nothing to list. */
    public String getEmptyText() {
        return "暂无内容";
    }

    /** Loads the rows again. */
    public void refresh() {
    }

    /** The user signed in. */
    protected void onLogined() {
    }

    private final android.content.BroadcastReceiver loginReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            onLogined();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        android.support.v4.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver,
                new android.content.IntentFilter("cn.callalin.android.account.ACTION_LOGINED"));
    }

    @Override
    protected void onDetachedFromWindow() {
        android.support.v4.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        super.onDetachedFromWindow();
    }

    public void setTitleString(String title) {
        titleView.setText(title);
    }

    public void setContentString(final String content) {
        onUi(new Runnable() {
            @Override
            public void run() {
                contentView.setText(content);
            }
        });
    }

    /** The cards load on a worker thread; what they show is set on the UI thread. */
    private void onUi(Runnable action) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            action.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(action);
        }
    }

    public LinearLayout getVerticalContainer() {
        return verticalContainer;
    }

    public void showLoadingLayout() {
        onUi(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                verticalContainer.setVisibility(GONE);
            }
        });
    }

    public void showEmptyLayout(final String text) {
        onUi(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(GONE);
                emptyView.setText(text);
                emptyView.setVisibility(VISIBLE);
                verticalContainer.setVisibility(GONE);
            }
        });
    }

    public void showNoDataEmptyLayout() {
        showEmptyLayout(getEmptyText());
    }

    public void showErrorEmptyText() {
        showEmptyLayout("加载失败");
    }

    public void showVerticalContainer() {
        onUi(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                verticalContainer.setVisibility(VISIBLE);
            }
        });
    }
}
