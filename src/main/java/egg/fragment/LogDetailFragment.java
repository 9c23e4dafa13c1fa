/*
 * Shows paged log entries for one ad, filtered by the log types checked in the layout's check box
 * list. selectedTypes is the shared state: updateSelectedTypes rebuilds it from the boxes and
 * starts a load, and the fetcher passes it to AdLogLoader with adId and the page model. The remove
 * button clears this ad's logs and runs the same update, while the data button opens the ad data
 * screen. setAdId must be called before the view is created, because the first load starts in
 * onViewCreated.
 */
package egg.fragment;

import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.egg.activity.AdDataActivity;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.egg.db.AdLogDatabase;
import cn.callalin.android.sdk.advert.egg.model.AdLogBaseModel;
import cn.callalin.android.ui.framework.fetcher.DataFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import egg.adapter.AdLogAdapter;
import loader.AdLogLoader;
import page.PagingListFragment;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogDetailFragment extends PagingListFragment<AdLogBaseModel> {

    private int adId;
    /**
     * Holds each checked type once, in the order it was first checked.
     */
    private List<AdLogType> selectedTypes = new ArrayList<>();

    public void setAdId(int adId) {
        this.adId = adId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindButtons(view);
        // Registers the check listeners and starts the first load.
        updateSelectedTypes(view);
    }

    private void bindButtons(final View view) {
        view.findViewById(R.id.removeLogs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes logs for this ad only, then reloads so the list no longer shows them.
                AdLogDatabase.getInstance().clearBySpace(adId);

                updateSelectedTypes(view);
            }
        });

        view.findViewById(R.id.adData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDataActivity.launch(adId);
            }
        });
    }

    // Collects the checked log types from the check boxes' tags and reloads the list.
    private void updateSelectedTypes(final View view) {
        ViewGroup typeList = (ViewGroup) view.findViewById(R.id.cbList);

        for (int i = 0; i < typeList.getChildCount(); i++) {
            CheckBox cb = (CheckBox)typeList.getChildAt(i);
            // Setting the listener replaces the previous one, so repeated calls leave one listener
            // on each box.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateSelectedTypes(view);
                }
            });

            // Each box's tag must be the name of an AdLogType constant; valueOf throws for any
            // other text.
            AdLogType type = AdLogType.valueOf(cb.getTag().toString());
            if (cb.isChecked()) {
                if (!selectedTypes.contains(type)) {
                    selectedTypes.add(type);
                }
            } else {
                selectedTypes.remove(type);
            }
        }

        // Cleared before loading so rows fetched under the old selection do not stay mixed with
        // the new results.
        if (dataList != null) {
            dataList.clear();
        }

        loadData();
    }

    @Override
    protected int getFirstPage() {
        // The first page number, carried in the page model to the loader.
        return 1;
    }

    @Override
    protected DataFetcher<AdLogBaseModel> createFetcher() {
        return new DataFetcher<AdLogBaseModel>() {
            @Override
            protected List<AdLogBaseModel> fetchData(PageModel pageModel) {
                return AdLogLoader.loadDetailPage(adId, selectedTypes, pageModel);
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adsdk__egg_fragment_log_detail;
    }

    @Override
    protected list.DataAdapter<AdLogBaseModel> createAdapter() {
        return new AdLogAdapter();
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        return PageModel.PageMode.PAGE;
    }

}
