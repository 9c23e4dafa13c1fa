package cn.callalin.android.saturn.fragment;

import android.view.View;

/** The title icon: a tap goes through the page helper (e.g. to the club list). */
class TitleClickListener implements View.OnClickListener {
    private final HomeFragment owner;
    private final android.widget.ImageView titleImage;

    TitleClickListener(HomeFragment owner, android.widget.ImageView titleImage) {
        this.owner = owner;
        this.titleImage = titleImage;
    }

    @Override
    public void onClick(View v) {
        owner.forwardViewClick(titleImage);
    }
}
