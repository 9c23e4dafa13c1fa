package cn.callalin.android.saturn.fragment;

import android.view.View;

import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.manager.RedDotManager;
import cn.callalin.android.saturn.manager.RedDotType;

/** The community entry bar clears its red dot and opens the community home. */
class EntryBarClickListener implements View.OnClickListener {
    private final SaturnEntryBarFragment owner;

    EntryBarClickListener(SaturnEntryBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getActivity() == null) {
            return;
        }
        RedDotManager.clear(SaturnContext.getApp() == SaturnContext.App.JIA_KAO ? RedDotType.JIAKAO_NEW_TOPIC : RedDotType.WEIZHANG_NEW_TOPIC);
        FragmentContainerActivity.start(owner.getActivity(), HomeFragment.class, "社区", null);
    }
}
