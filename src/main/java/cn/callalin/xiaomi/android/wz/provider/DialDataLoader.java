/*
 * Turns ad items into Dial entries and stamps each with a count of handleable deals read from
 * HomeActivity's deal cache. loadDials builds a fresh list from a callback-based ad load, while
 * fillDialCounts refreshes counts on dials already built. Both take the count from countDeals,
 * which is non-zero only for one exact action link.
 */
package cn.callalin.xiaomi.android.wz.provider;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;
import cn.callalin.xiaomi.android.wz.data.Dial;
import cn.callalin.xiaomi.android.wz.home.view.DialView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.ResultCallback;

public class DialDataLoader {

    public static void loadDials(int adId, final ResultCallback<List<Dial>> callback) {
        AdOptions.Builder builder = new AdOptions.Builder(adId).clearMemoryCacheBeforeLoad(true);
        AdManager.getInstance().loadAdWithCallback(builder.build(), new AdLoadCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> itemHandlers) {
                System.out.println("广告加载");
                List<Dial> dials = new ArrayList<>();

                // An empty or null item list produces no callback at all.
                if (!CollectionUtils.isEmpty(itemHandlers)) {
                    try {
                        for (int i = 0; i < itemHandlers.size(); i++) {
                            Dial dial = new Dial(itemHandlers.get(i));
                            dial.setNum(countDeals(dial.getAction()));
                            dials.add(dial);
                        }
                    } catch (Exception e) {
                        // A broken item drops the whole result
                        return;
                    }
                    // Reached only when every item converted; one failing Dial construction or
                    // count returns early without calling back.
                    if (callback != null) {
                        callback.onResult(dials);
                    }

                }
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                // Load errors are only logged; the callback is not invoked.
                LogUtils.e("JaneRoe", throwable.toString());
            }
        });
    }

    public static void fillDialCounts(List<DialView.DialPair> dialPairs) {
        if (!CollectionUtils.isEmpty(dialPairs)) {
            // Iterating a copy keeps the loop unaffected if the caller's list changes meanwhile;
            // the DialPair objects themselves are shared, so the counts land on the caller's
            // dials.
            CopyOnWriteArrayList<DialView.DialPair> tmpDials = new CopyOnWriteArrayList<>(dialPairs);
            for (DialView.DialPair pair : tmpDials) {
                if (pair.getFirstDial() != null) {
                    pair.getFirstDial().setNum(countDeals(pair.getFirstDial().getAction()));
                }
                if (pair.getSecondDial() != null) {
                    pair.getSecondDial().setNum(countDeals(pair.getSecondDial().getAction()));
                }
            }
        }
    }

    // Sums the deals that can be handled, only for the violation handling entry
    private static int countDeals(String href) {
        // Any other href returns 0. For the matching one, cached deals with can-deal counts of 2
        // and 3 give 5, and a missing or empty cache entry gives 0.
        int count = 0;
        if ("http://wz.nav.example/violation-handle/list/view".equals(href)) {
            System.out.println("AABB: count:get ");
            List<WzDealModel> deals = HomeActivity.wzDealCache.get("wz_deal_stat");
            if (!CollectionUtils.isEmpty(deals)) {
                for (WzDealModel deal : deals) {
                    count += deal.getCanDealCount();
                }
                System.out.println("AABB: count:get " + count);
            }
        }
        return count;
    }
}
