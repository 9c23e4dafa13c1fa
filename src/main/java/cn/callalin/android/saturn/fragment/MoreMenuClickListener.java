package cn.callalin.android.saturn.fragment;

import android.view.View;

import cn.callalin.android.core.utils.AppUtils;
import cn.callalin.android.saturn.ui.MoreMenu;

/** The "more" menu of the community home: opens its pop-up under it. */
class MoreMenuClickListener implements View.OnClickListener {
    private final HomeFragment owner;
    private final MoreMenu moreMenu;

    MoreMenuClickListener(HomeFragment owner, MoreMenu moreMenu) {
        this.owner = owner;
        this.moreMenu = moreMenu;
    }

    @Override
    public void onClick(View v) {
        if (owner.getActivity() != null) {
            moreMenu.getPopMenu().showAsWindow(owner.getActivity(), moreMenu);
        }
    }
}
