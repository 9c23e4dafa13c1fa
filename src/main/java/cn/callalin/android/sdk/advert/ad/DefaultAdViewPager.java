/*
 * Vertical pager used for the default image. The constructor adds the default image page, built
 * from a snapshot with an empty ad, to the inherited adViewInfoList and refreshes the view at
 * once. The loop count is fixed at -1. Adding entries uses the same position codes as AdViewPager
 * but only rebuilds the views, without notifying an adapter.
 */
package cn.callalin.android.sdk.advert.ad;

import android.view.View;

import ad.view.AdViewSnapshot;
import ad.view.AdViewState;

class DefaultAdViewPager extends VerticalAdPager {

    public DefaultAdViewPager(AdViewState state) {
        super(state);

        if (state.getAdOptions() == null) {
            return;
        }
        // Skipped when there are no options or the default image id is not positive.
        final AdViewSnapshot snapshot = AdViewSnapshot.fromStateWithEmptyAd(state);
        if (snapshot.getAdOptions().getDefaultImageId() > 0) {
            AdView.ViewProvider provider = new AdView.ViewProvider() {
                @Override
                public View createView() {
                    return AdViewBuilder.getInstance().createItemView(snapshot,null);
                }
            };
            // -3: 默认图
            addViewInfo(new AdView.ViewInfo(provider, -3),true);
        }
    }

    @Override
    public int getLoopCount() {
        return -1;
    }

    @Override
    public void addViewInfo(AdView.ViewInfo viewInfo, boolean update) {
        // -1: 追加到末尾, -2: 插入到开头, -3: 默认图(追加到末尾), 其他: 指定位置
        if (viewInfo.getPosition() == -1) {
            adViewInfoList.add(viewInfo);
        } else if (viewInfo.getPosition() == -2) {
            adViewInfoList.add(0, viewInfo);
        } else if (viewInfo.getPosition() == -3) {
            adViewInfoList.add(viewInfo);
        } else if (viewInfo.getPosition() <= adViewInfoList.size()) {
            adViewInfoList.add(viewInfo.getPosition(), viewInfo);
        }
        if (update) {
            updateView();
        }
    }
}
