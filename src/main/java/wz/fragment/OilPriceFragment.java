/*
 * Shows a cursor-paged topic list under an oil price header view. Each page is fetched inside the
 * fetcher, converted to view models by the user level manager, and the cursor it returns is stored
 * for the next page. A pull refresh also sends a local update broadcast so listeners for that
 * action can reload alongside the list.
 */
package wz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import api.TopicListResult;
import api.TopicRequestParams;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.framework.fetcher.PageFetcher;
import cn.callalin.xiaomi.android.wz.view.OilView;
import topic.WeiZhangDataSource;
import topic.TopicRequest;

import java.util.ArrayList;
import java.util.List;

public class OilPriceFragment extends base.BaseListFragment<TopicItemViewModel> {
    @Override
    protected void onViewInflated(View view, Bundle savedInstanceState) {
        super.onViewInflated(view, savedInstanceState);
        // Added after the base class has set up the list view, so getListView refers to the list
        // the header belongs to.
        getListView().addHeaderView(new OilView(getContext()));
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Sent after the base refresh has started, letting receivers of this local action reload
        // together with the list.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
    }

    @Override
    public String getStatName() {
        return "油价详情";
    }

    @Override
    protected PageFetcher<TopicItemViewModel> createFetcher() {
        return new PageFetcher<TopicItemViewModel>() {
            @Override
            protected List<TopicItemViewModel> fetchPage(PageModel pageModel) {
                TopicRequestParams params = new TopicRequestParams();
                // The page model's current cursor selects which page of topics the request
                // returns.
                params.setCursor(pageModel.getCursor());
                List<TopicItemViewModel> viewModels = new ArrayList<>();
                // When any exception occurs, it is passed on to the fetcher and the next page cursor
                // is not set.
                try {
                    TopicRequest request = new TopicRequest();
                    TopicListResult<TopicListJsonData> result = request.fetch(params);
                    List<TopicListJsonData> jsonDataList = result.getList();
                    viewModels = community.UserLevelManager.getInstance().toViewModels(jsonDataList);
                    // Set only after both the fetch and the conversion succeed, so a failed page
                    // leaves the next cursor as it was.
                    pageModel.setNextPageCursor(result.getCursor());
                } catch (Exception e) {
                    // on failure the error is passed on rather than returning an empty page
                    throw new RuntimeException(e);
                }
                return viewModels;
            }
        };
    }

    @Override
    protected datasource.DataSource<TopicItemViewModel> createDataSource() {
        return new WeiZhangDataSource(116);
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        // Cursor mode matches the fetcher above, which reads and stores cursors rather than page
        // numbers.
        return PageModel.PageMode.CURSOR;
    }

}
