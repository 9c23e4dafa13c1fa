package cn.callalin.android.core.config;

/**
 * A {@link BaseFragment} reported to the statistics as a page, under the name some modules use.
 */
public abstract class StatFragment extends BaseFragment {
}
