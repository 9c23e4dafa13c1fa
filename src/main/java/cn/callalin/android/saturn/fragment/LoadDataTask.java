package cn.callalin.android.saturn.fragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.api.CommunityApi;
import cn.callalin.android.saturn.api.data.TotalCountInfoJsonData;

/** Loads the community's member count for the entry bar. */
class LoadDataTask implements Runnable {
    private final SaturnEntryBarFragment owner;

    LoadDataTask(SaturnEntryBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TotalCountInfoJsonData data = null;
        try {
            data = new CommunityApi().getTotalCountInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final TotalCountInfoJsonData result = data;
        CallalinConfig.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!owner.isAdded()) {
                    return;
                }
                if (result == null) {
                    owner.hideUserCount();
                } else {
                    owner.showUserCount(result);
                }
            }
        });
    }
}
