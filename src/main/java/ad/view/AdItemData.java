/*
 * Base data for a list item, holding only the item id; the package-private constructor copies it
 * from the handler, while the public one leaves it at 0.
 */
package ad.view;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

public class AdItemData {

    @RestrictTo(value = RestrictTo.Scope.LIBRARY)
    public int itemId;

    AdItemData(AdItemHandler adItemHandler) {
        itemId = adItemHandler.getAdItemId();
    }

    public AdItemData() {
    }
}
