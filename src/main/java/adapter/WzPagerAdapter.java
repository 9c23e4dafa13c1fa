package adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 由 Fragment 类、参数和标题组成的页面适配器；页面在首次显示时创建
 */
public class WzPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<Page> pages = new ArrayList<>();
    private final SparseArray<Fragment> created = new SparseArray<>();

    public WzPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addPage(Class<? extends Fragment> fragmentClass, Bundle args, String title) {
        pages.add(new Page(fragmentClass, args, title));
        notifyDataSetChanged();
    }

    /**
     * 已创建的页面，未创建时返回 null
     */
    public Fragment getFragment(int position) {
        return created.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Page page = pages.get(position);
        return Fragment.instantiate(context, page.fragmentClass.getName(), page.args);
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            created.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    private static final class Page {
        final Class<? extends Fragment> fragmentClass;
        final Bundle args;
        final String title;

        Page(Class<? extends Fragment> fragmentClass, Bundle args, String title) {
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.title = title;
        }
    }
}
