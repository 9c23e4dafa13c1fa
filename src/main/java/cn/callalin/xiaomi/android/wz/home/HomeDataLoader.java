/*
 * Loads the data pieces of the violation home screen for a WeiZhangFragment: dial entries, goods
 * ads, per-car query models, article and topic requests, and paged news. Each method starts its
 * work through its own runner (a DialDataLoader callback, CallalinConfig.execute, AsyncTasks or
 * TaskRunner). Each passes results back by calling setters or notify methods on the fragment.
 * Shared state is small: one news ad slot config, built in the constructor and passed to every
 * news page request, and a flag that stops more banner ads from being created once one has
 * reported ready.
 */
package cn.callalin.xiaomi.android.wz.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.qichetoutiao.lib.news.NewsAdConfig;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.utils.Assembler;
import cn.callalin.calmetec.utils.AsyncTasks;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.xiaomi.android.wz.data.Dial;
import cn.callalin.xiaomi.android.wz.home.model.HomeItem;
import cn.callalin.xiaomi.android.wz.provider.AdProvider;
import cn.callalin.xiaomi.android.wz.provider.DialDataLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import app.carinfo.CarInfoLoader;

import home.api.NewsApiRequest;
import home.api.SaturnApiRequest;
import home.api.SloganApiRequest;

import task.TaskRunner;

public class HomeDataLoader {
    private static final int TYPE_DEFAULT = 1;

    private NewsAdConfig adSlot;
    /**
     * Set only from the banner listener, so until onAdsReady fires, each attachAd call creates
     * another banner in the container.
     */
    private boolean adLoaded;

    public HomeDataLoader() {
        adSlot = new NewsAdConfig(289);
    }

    public void attachAd(@NonNull Context context, @NonNull ViewGroup container) {
        if (!adLoaded) {
            AdProvider.createBannerAd(container, new AdProvider.AdLoadListener() {
                @Override
                public void onAdsReady() {
                    adLoaded = true;
                }
            });
        }
        // Sent on every call, whether or not a banner was created; WeiZhangFragment registers its
        // receiver for this same action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
    }

    public void loadDials(@NonNull final WeiZhangFragment fragment) {
        // A null or empty dial list is dropped, and a list is handed over only when
        // CalmetecUtils.isFragmentValid still accepts the fragment, because the callback can
        // arrive after the fragment has gone.
        DialDataLoader.loadDials(131, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                handleDials((List<Dial>) object);
            }

            public void handleDials(List<Dial> dials) {
                if (CollectionUtils.isEmpty(dials)) {
                    return;
                }
                if (CalmetecUtils.isFragmentValid(fragment)) {
                    fragment.setDials(dials);
                }
            }
        });
    }

    /**
     * Updates, in place, the same HomeItem objects the adapter holds, then posts a full adapter
     * refresh to the main thread. Only car items (view type 2 with a car) get a query model.
     */
    public void updateCarCalmetec(@NonNull final WeiZhangFragment fragment, final ArrayList<HomeItem> items) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                for (HomeItem item : items) {
                    if (item.getViewType() == 2 && item.getCar() != null) {
                        VehicleEntity car = item.getCar();
                        WeiZhangQueryModel queryModel = CarInfoLoader.getInstance().findQueryModel(car.getCarno(), car.getCarType());
                        WeiZhangQueryModel model = queryModel;
                        // The same rule as in WeiZhangFragment.onCarCountUpdated. With item count
                        // 3 and stored wz count 5, the item gets a fresh model holding only the
                        // record list. With item count -1 (unknown), or with equal counts, the
                        // stored model is used as is.
                        if (item.getCalmetecCount() != queryModel.getWzCount() && item.getCalmetecCount() != -1) {
                            model = new WeiZhangQueryModel();
                            model.setRecordList(queryModel.getRecordList());
                        }
                        item.setQueryModel(model);
                    }
                }
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.notifyAdapterChanged();
                    }
                });
            }
        });
    }

    public void loadAdList(@NonNull final WeiZhangFragment fragment) {
        // The weak reference keeps the pending ad load from holding the fragment; if the fragment
        // has been collected, detached or is being removed, the ads are dropped.
        final WeakReference<WeiZhangFragment> fragmentRef = new WeakReference<>(fragment);
        AsyncTasks.Companion.execute(new Assembler() {
            @Override
            public Object assemble() {
                return fetchData();
            }

            public List<AdItemHandler> fetchData() {
                return AdProvider.loadAdItems(227);
            }
        }, new ResultConsumer() {
            @Override
            public void accept(Object object) {
                consume((List<AdItemHandler>) object);
            }

            public void consume(List<AdItemHandler> ads) {
                WeiZhangFragment currentFragment = fragmentRef.get();
                if (CollectionUtils.isEmpty(ads)) {
                    return;
                }
                if (currentFragment == null || currentFragment.isDetached() || currentFragment.isRemoving()) {
                    return;
                }
                currentFragment.setAds(ads);
            }
        });
    }

    public void loadArticles(@NonNull WeiZhangFragment fragment) {
        TaskRunner.execute(new SaturnApiRequest(fragment));
    }

    public void loadFirstPage(@NonNull WeiZhangFragment fragment) {
        // The first page is always index 1; later pages use the index the fragment recorded from
        // the previous response.
        requestPage(fragment, 1);
    }

    public void loadPage(@NonNull WeiZhangFragment fragment, int pageIndex) {
        requestPage(fragment, pageIndex);
    }

    public void loadMore(@NonNull WeiZhangFragment fragment) {
        // Runs a SloganApiRequest with the fragment, not a news page request.
        TaskRunner.execute(new SloganApiRequest(fragment));
    }

    private void requestPage(@NonNull WeiZhangFragment fragment, int pageIndex) {
        // Every news page request carries the same adSlot created in the constructor.
        TaskRunner.execute(new NewsApiRequest(fragment, adSlot, pageIndex));
    }
}
