package cn.callalin.android.im.ui.fragment;

import android.support.v4.app.Fragment;

/** Base of the IM module's fragments. */
public abstract class BaseFragment extends Fragment {
}
