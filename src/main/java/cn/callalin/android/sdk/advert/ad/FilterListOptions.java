/*
 * A filter group whose list starts with a wrapper around the caller's custom filter from
 * AdOptions, if there is one. The wrapper logs every ad that the custom filter removes. addFilter
 * ignores nulls and filters already in the list, and getFilters exposes the list read-only.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;

import ad.debug.AdLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FilterListOptions extends AdOptions.AdFilterGroup {
    private List<AdOptions.AdFilter> filters;
    private final AdOptions adOptions;

    public FilterListOptions(AdOptions adOptions) {
        this.filters = new ArrayList<>();
        this.adOptions = adOptions;
        // The wrapper reads adOptions.getAdFilter() each time it runs, not once here.
        if (adOptions.getAdFilter() != null) {
            addFilter(new AdOptions.AdFilter() {
                @Override
                public boolean filter(Ad ad) throws Exception {
                    boolean r = FilterListOptions.this.adOptions.getAdFilter().filter(ad);
                    if (r) {
                        AdLogger.logAd(ad, "A ad removed for user custom filter", AdLogType.ERROR);
                    }
                    return r;
                }
            });
        }
    }

    @Override
    public void addFilter(AdOptions.AdFilter filter) {
        // Duplicates are found with equals, so an equal filter added a second time is ignored.
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    @Override
    public List<AdOptions.AdFilter> getFilters() {
        // A read-only view: callers can only add through addFilter, and the view shows later
        // additions.
        return Collections.unmodifiableList(filters);
    }
}
