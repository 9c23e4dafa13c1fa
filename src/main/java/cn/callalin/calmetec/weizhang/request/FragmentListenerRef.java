/*
 * Response listener that holds a Fragment weakly. get and getFragment throw WeakRefLostException
 * once the fragment is collected or no longer added. executeAsync swallows that exception, so the
 * callback ends quietly.
 */
package cn.callalin.calmetec.weizhang.request;

import android.support.v4.app.Fragment;

import cn.callalin.android.core.api.exception.WeakRefLostException;

public abstract class FragmentListenerRef<W extends Fragment, M> extends WeakListenerRef {

	public FragmentListenerRef(W referent) {
		super(referent);
	}

	@Override
	public Object get() {

		return getFragment();
	}

	@SuppressWarnings("unchecked")
	public W getFragment() {
		// The raw WeakListenerRef parent returns Object, so the referent is cast here.
		Fragment fragment = (Fragment) super.get();
		// isAdded is false after the fragment is detached, so a detached but still-referenced
		// fragment counts as lost too.
		if (fragment == null || !fragment.isAdded()) {
			throw new WeakRefLostException("fragment is detach");
		}
		return (W) fragment;
	}

}
