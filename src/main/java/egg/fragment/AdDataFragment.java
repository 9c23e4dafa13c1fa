/*
 * Shows the data for one ad as a single list. The fetcher loads every model for adId through
 * AdLogLoader and shows an error toast when none come back. setAdId must be called before the
 * first load, because fetchData reads the field each time it runs and the field is 0 until set.
 */
package egg.fragment;

import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.view.View;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.egg.model.AdLogBaseModel;
import cn.callalin.android.ui.framework.fetcher.DataFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import ad.debug.DebugSettings;
import egg.adapter.AdLogAdapter;
import loader.AdLogLoader;
import page.PagingListFragment;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdDataFragment extends PagingListFragment<AdLogBaseModel> {

    private int adId;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected DataFetcher<AdLogBaseModel> createFetcher() {
        return new DataFetcher<AdLogBaseModel>() {
            @Override
            protected List<AdLogBaseModel> fetchData(PageModel pageModel) {
                // The page model is not used, so each fetch returns the whole list for the ad.
                List<AdLogBaseModel> models = AdLogLoader.loadAdInfo(adId);
                if (CollectionUtils.isEmpty(models)) {
                    DebugSettings.showErrorToast("无网络请求数据");
                }
                return models;
            }
        };
    }

    @Override
    protected int getPageSize() {
        // This value is only reported to the paging base class; the fetcher returns whatever the
        // loader gives, whatever this value is.
        return 1000;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adsdk__egg_fragment_ad_data;
    }

    @Override
    protected list.DataAdapter<AdLogBaseModel> createAdapter() {
        return new AdLogAdapter();
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

}
