package pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * PagerFragment 中的一页：Fragment 类与其参数
 */
public class PageEntry {

    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;

    public PageEntry(Class<? extends Fragment> fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArgs() {
        return args;
    }
}
