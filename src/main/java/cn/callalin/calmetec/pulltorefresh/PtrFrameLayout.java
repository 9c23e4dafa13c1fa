package cn.callalin.calmetec.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：包住一个内容View。内容在顶部时向下拖动，内容随手指下移（阻尼1/2），
 * 松手时下移距离超过 offsetToRefresh 即开始刷新（回调 {@link DefaultPtrHandler#onRefreshBegin}），
 * 刷新结束调用 {@link #refreshComplete()} 复位。
 */
public class PtrFrameLayout extends FrameLayout {

    private static final float RESISTANCE = 2f;

    private DefaultPtrHandler handler;
    private final TextView headerView;
    private View contentView;
    private int offsetToRefresh;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean refreshing;
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        offsetToRefresh = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(0xFF999999);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, offsetToRefresh, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
            }
        }
        headerView.bringToFront();
    }

    public void setPtrHandler(DefaultPtrHandler handler) {
        this.handler = handler;
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        this.offsetToRefresh = offsetToRefresh;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 不需要下拉，直接开始刷新
     */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        moveTo(Math.min(offsetToRefresh, headerHeight()));
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        moveTo(0);
    }

    private int headerHeight() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setText("正在刷新...");
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private void moveTo(int y) {
        offset = Math.max(0, y);
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        headerView.setVisibility(offset > 0 ? VISIBLE : GONE);
        if (!refreshing && offset > 0) {
            headerView.setText(offset >= offsetToRefresh ? "松开刷新" : "下拉刷新");
        }
    }

    private boolean canPull() {
        return !refreshing && handler != null && contentView != null
                && handler.checkCanDoRefresh(this, contentView, headerView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                moveTo((int) (offset + dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= offsetToRefresh) {
                    moveTo(Math.min(offset, headerHeight()));
                    startRefresh();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
