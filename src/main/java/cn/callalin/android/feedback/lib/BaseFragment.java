package cn.callalin.android.feedback.lib;

import android.support.v4.app.Fragment;

/** An extra part a host app may add to the feedback form. */
public class BaseFragment extends Fragment {
}
