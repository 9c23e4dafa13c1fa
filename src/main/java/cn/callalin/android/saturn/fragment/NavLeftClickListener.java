package cn.callalin.android.saturn.fragment;

import android.view.View;

/** Back arrow of the community home. */
class NavLeftClickListener implements View.OnClickListener {
    private final HomeFragment owner;

    NavLeftClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getActivity() != null) {
            owner.getActivity().onBackPressed();
        }
    }
}
