/*
 * Response listener that holds its target through a WeakReference, so a pending request does not
 * keep the target alive. get throws WeakRefLostException once the target is collected.
 * ApiRequest.executeAsync catches that exception around onSuccess and onError, so a callback that
 * calls get first stops without effect.
 */
package cn.callalin.calmetec.weizhang.request;

import cn.callalin.android.core.api.exception.WeakRefLostException;

import java.lang.ref.WeakReference;

public abstract class WeakListenerRef<W, M> implements ResponseListener<M> {

    private WeakReference<W> ref;

    public WeakListenerRef(W referent) {
        this.ref = new WeakReference<W>(referent);
    }

    public W get() {
        W result = ref.get();
        // Throws rather than returning null, so callers don't have to check for null.
        if (result == null) {
            throw new WeakRefLostException("ref is gone");
        }
        return result;
    }
}
