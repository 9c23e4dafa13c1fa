/*
 * Decides whether an Ad should be dropped, using the filters in its AdOptions. isFiltered wraps
 * the options in a FilterListOptions and tries each filter in order, stopping at the first that
 * returns true.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.bean.Ad;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdFilters {
    public static AdOptions.AdFilterGroup createFilterOptions(AdOptions options) {
        return new FilterListOptions(options);
    }

    public static AdOptions.AdItemFilterGroup createOptions(AdOptions options) {
        return new AdItemFilterChain(options);
    }

    /**
     * Returns false when there are no filters. A filter that throws has its stack trace printed
     * and is skipped, so one failing filter does not stop the ones after it.
     */
    public static boolean isFiltered(Ad ad, AdOptions adOptions) {
        AdOptions.AdFilterGroup filtersOptions = createFilterOptions(adOptions);
        if (CollectionUtils.isNotEmpty(filtersOptions.getFilters())) {
            for (AdOptions.AdFilter filter : filtersOptions.getFilters()) {
                try {
                    if (filter.filter(ad)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
