package cn.callalin.android.saturn.topic.detail;

import android.view.View;

/** A double tap on the title bar scrolls back to the top. */
class NavigationClickListener implements View.OnClickListener {
    private final TopicDetailActivity activity;
    private final java.util.concurrent.atomic.AtomicLong lastClick;
    private final java.util.concurrent.atomic.AtomicInteger clickCount;

    NavigationClickListener(TopicDetailActivity activity, java.util.concurrent.atomic.AtomicLong lastClick, java.util.concurrent.atomic.AtomicInteger clickCount) {
        this.activity = activity;
        this.lastClick = lastClick;
        this.clickCount = clickCount;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick.get() < 500) {
            clickCount.incrementAndGet();
            activity.listView.getRefreshableView().setSelection(0);
        } else {
            clickCount.set(1);
        }
        lastClick.set(now);
    }
}
