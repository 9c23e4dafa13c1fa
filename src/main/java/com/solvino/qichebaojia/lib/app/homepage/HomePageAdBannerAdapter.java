/*
 * A MultiType binder for an ad banner row on the home page. onCreateViewHolder inflates the row
 * and caches its AdView. Each bind asks AdManager for an ad and shows or hides the AdView from the
 * result. When the row is attached, it is stretched across every column of a staggered grid.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;

import com.solvino.qichebaojia.lib.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HomePageAdBannerAdapter extends ItemViewBinder<HomePageAdBannerItem, HomePageAdBannerAdapter.AdBannerViewHolder> {
    static class AdBannerViewHolder extends RecyclerView.ViewHolder {
        private AdView adView;

        AdBannerViewHolder(@NonNull View itemView) {
            super(itemView);

            adView = (AdView) itemView.findViewById(R.id.ad_homepage_banner);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull AdBannerViewHolder holder, @NonNull HomePageAdBannerItem item) {
        loadAd(holder, item);
    }

    @NonNull
    @Override
    protected AdBannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createAdBannerViewHolder(inflater, parent);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull AdBannerViewHolder holder) {
        fullSpanOnAttach(holder);
    }

    /**
     * 在瀑布流布局中占满整行
     */
    protected void fullSpanOnAttach(@NonNull AdBannerViewHolder holder) {
        // The super call must stay, since this method stands in for onViewAttachedToWindow.
        // setFullSpan applies only under StaggeredGridLayoutManager; layout params from other
        // managers are left untouched.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @NonNull
    protected AdBannerViewHolder createAdBannerViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AdBannerViewHolder(
                inflater.inflate(R.layout.mcbd__home_page_ad_banner_item, parent, false)
        );
    }

    protected void loadAd(@NonNull final AdBannerViewHolder holder, @NonNull HomePageAdBannerItem item) {
        // Options are rebuilt and a new request starts on every bind, so a recycled row that is
        // bound again loads again.
        AdOptions options = new AdOptions.Builder(193).build();
        holder.adView.setRequestNotIntercept(false);
        // Visibility follows the result: VISIBLE once an ad loads, GONE on error so a failed
        // banner takes no space. Dismiss and leave-app events are ignored.
        AdManager.getInstance().loadAd(holder.adView, options, new AdLoadCallback2() {
            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                holder.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                holder.adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onLeaveApp() {
            }
        });
    }
}
