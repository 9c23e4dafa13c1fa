/*
 * Shows log groups page by page, with a button that empties the log database. The fetcher reads
 * groupId at each fetch and passes it with the page model to AdLogLoader. setGroupId should
 * therefore be called before loading starts; the field is 0 until then.
 */
package egg.fragment;

import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.view.View;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.egg.db.AdLogDatabase;
import cn.callalin.android.sdk.advert.egg.model.AdLogBaseModel;
import cn.callalin.android.ui.framework.fetcher.DataFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import ad.debug.DebugSettings;
import egg.adapter.AdLogAdapter;
import loader.AdLogLoader;
import page.PagingListFragment;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogGroupFragment extends PagingListFragment<AdLogBaseModel> {

    private int groupId;

    @Override
    protected DataFetcher<AdLogBaseModel> createFetcher() {
        return new DataFetcher<AdLogBaseModel>() {
            @Override
            protected List<AdLogBaseModel> fetchData(PageModel pageModel) {
                return AdLogLoader.loadGroupPage(pageModel, groupId);
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows how many log rows were deleted.
                DebugSettings.showErrorToast("effect " + AdLogDatabase.getInstance().clear());

                // Removes the rows already on screen after the database clear. clear() takes no
                // id, so it is not limited to this group.
                clearData();
            }
        });
    }

    @Override
    protected int getFirstPage() {
        // Paging starts from page 1, as in LogDetailFragment.
        return 1;
    }

    @Override
    protected list.DataAdapter<AdLogBaseModel> createAdapter() {
        return new AdLogAdapter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adsdk__egg_fragment_log_group;
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        // Uses numbered pages, unlike the cursor mode of the fragments that load their whole list
        // at once.
        return PageModel.PageMode.PAGE;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

}
