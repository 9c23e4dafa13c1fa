package adtag;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * Shows an item's promotion label ("广告", "推广" ...) in its tag view; an item without a label
 * hides the tag.
 */
public final class AdTagBinder {

    private AdTagBinder() {
    }

    public static void bind(AdItemHandler handler, TextView tagView) {
        if (tagView == null) {
            return;
        }
        String label = handler == null ? null : handler.getLabel();
        if (TextUtils.isEmpty(label)) {
            tagView.setText("");
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setText(label);
            tagView.setVisibility(View.VISIBLE);
        }
    }
}
