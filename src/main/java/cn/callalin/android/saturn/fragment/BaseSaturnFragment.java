package cn.callalin.android.saturn.fragment;

import android.support.v4.app.Fragment;

/** Base of the community's plain fragments: each names itself for statistics. */
public abstract class BaseSaturnFragment extends Fragment {
    public String getStatName() {
        return getClass().getSimpleName();
    }
}
