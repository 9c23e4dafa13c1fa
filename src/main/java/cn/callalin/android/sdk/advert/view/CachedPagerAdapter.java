/*
 * Pager adapter that builds each page view once per page position and reuses it until the data set
 * changes.
 */
package cn.callalin.android.sdk.advert.view;

import android.support.annotation.RestrictTo;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class CachedPagerAdapter<T> extends AdViewPagerBase<T> {
    private Map<Integer, View> viewCache = new HashMap<>();

    public CachedPagerAdapter(ForeverViewPager foreverViewPager, List<T> source) {
        super(foreverViewPager, source);
    }

    @Override
    public View obtainView(T ad, int position, int pagePosition) {
        // The cache is keyed by pagePosition, not by the data position passed to createView.
        View cachedView = viewCache.get(pagePosition);
        if (cachedView == null) {
            cachedView = createView(ad, position);
            viewCache.put(pagePosition, cachedView);
        }
        // A reused view may still sit in the pager from an earlier instantiation. It is detached
        // here because ViewGroup refuses to add a view that already has a parent.
        if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    public abstract View createView(T ad, int position);

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared first, so views are rebuilt for the new data when the pager asks
        // for them again.
        viewCache.clear();
        super.notifyDataSetChanged();
    }
}
