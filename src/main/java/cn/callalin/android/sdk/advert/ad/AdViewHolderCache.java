/*
 * Plugs the arranger into a caller-owned list of views. Each inserted ad copy becomes a view from
 * the subclass's createView, is placed at its index and is remembered under a key built from the
 * ad. On the next fillViews that key finds the view again so it can be removed. Subclasses provide
 * createView.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class AdViewHolderCache<T> extends AdPositionArranger {
    /**
     * Maps the buildKey value to the view created for that ad copy; an entry lives only while its
     * view is in the list.
     */
    private Map<String, T> adViewsByKey;
    private Class adClass;

    public AdViewHolderCache() {
        this.adViewsByKey = new HashMap<>();
    }

    public void fillViews(final List<T> views, final AdOptions options) {
        if (views == null) {
            return;
        }
        fillPositions(new PositionCallback() {
            @Override
            public int getSize() {
                return views.size();
            }

            @Override
            public void insertAt(Ad value, int index) {
                T view = createView(value, options);
                // Holds the class of the most recently created view.
                adClass = view.getClass();
                views.add(index, view);
                adViewsByKey.put(buildKey(value), view);
            }

            @Override
            public void removeAd(Ad value) {
                String key = buildKey(value);
                T view = adViewsByKey.get(key);
                // The key is kept if the view was no longer in the list.
                if (view != null && views.remove(view)) {
                    adViewsByKey.remove(key);
                }
            }
        });
    }

    private String buildKey(Ad ad) {
        // Joins ad id and the first item's advert id with a separator, for example 12 and 3 give "12_3".
        return String.valueOf(ad.getId()) + "_" + String.valueOf(ad.getList().get(0).getAdvertId());
    }

    public Class getAdClass() {
        return adClass;
    }

    public abstract T createView(Ad ad, AdOptions options);
}
