/*
 * Callback pair that ApiRequest.executeAsync calls on the main thread, with either a parsed result
 * or a RequestException.
 */
package cn.callalin.calmetec.weizhang.request;

import android.support.annotation.NonNull;

public interface ResponseListener<M> {

	public void onSuccess(@NonNull M response);

	public void onError(RequestException error);
}
