/*
 * Result callback that holds its target through a WeakReference. get throws WeakRefLostException
 * once the target is collected, so code in deliver that calls get must allow for that exception.
 */
package cn.callalin.calmetec.weizhang.request;

import cn.callalin.android.core.api.exception.WeakRefLostException;

import java.lang.ref.WeakReference;

public abstract class WeakRef<W, M> implements ResultCallback<M> {

	private WeakReference<W> ref;

	public WeakRef(W referent) {
		this.ref = new WeakReference<W>(referent);
	}

	public W get() {
		W result = ref.get();
		// The cleared reference is reported as an exception instead of returning null.
		if (result == null) {
			throw new WeakRefLostException("ref is gone");
		}
		return result;
	}
}
