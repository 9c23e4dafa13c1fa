package cn.callalin.android.saturn.ui;

import cn.callalin.android.core.api.fetchmore.FetchMoreRequest;
import cn.callalin.android.core.api.fetchmore.FetchMoreResponse;

/** Loads one page (called off the main thread). */
public interface FetchMoreDataHandler<T> {
    FetchMoreResponse<T> requestData(FetchMoreRequest request) throws Exception;
}
