package cn.callalin.android.saturn.ui;

import cn.callalin.android.saturn.activity.FetchMoreListener;

/** A page that can load more on demand: the controller turns it on/off and listens. */
public interface FetchMoreAware {
    void setFetchMoreEnable(boolean enable);

    void setFetchMoreListener(FetchMoreListener listener);
}
