/*
 * Result callback that holds a Fragment weakly. get throws WeakRefLostException once the fragment
 * is collected or detached, so code in deliver that calls get must allow for that exception.
 */
package cn.callalin.calmetec.weizhang.request;

import android.support.v4.app.Fragment;

import cn.callalin.android.core.api.exception.WeakRefLostException;

public abstract class FragmentRef<W extends Fragment, M> extends WeakRef<W, M> {

    public FragmentRef(W referent) {
        super(referent);
    }

    @Override
    public W get() {

        return getFragment();
    }

    @SuppressWarnings("unchecked")
    public W getFragment() {
        Fragment fragment = (Fragment) super.get();
        // A fragment that is still referenced but not added is treated the same as a collected
        // one.
        if (fragment == null || !fragment.isAdded()) {
            throw new WeakRefLostException("fragment is detach");
        }
        return (W) fragment;
    }

}
