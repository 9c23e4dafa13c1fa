package cn.callalin.android.saturn.ui;

import cn.callalin.android.core.api.fetchmore.FetchMoreRequest;
import cn.callalin.android.core.api.fetchmore.FetchMoreResponse;

/** The stages of loading a page (main thread). */
public interface FetchMoreStateListener<T> {
    void onBeforeLoading();

    void onLoading(FetchMoreRequest request);

    void onLoadingSuccess(FetchMoreResponse<T> response);

    void onLoadFail(Exception e);

    void onNoMoreData();

    /** A page that arrived after the list was reloaded. */
    void onDataAbandon(FetchMoreResponse<T> response);
}
