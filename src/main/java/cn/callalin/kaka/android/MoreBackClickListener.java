package cn.callalin.kaka.android;

import android.view.View;

/** Back of "more": tells the caller whether the city changed. */
final class MoreBackClickListener implements View.OnClickListener {

    private final More more;

    MoreBackClickListener(More more) {
        this.more = more;
    }

    @Override
    public void onClick(View v) {
        more.finishWithResult();
    }
}
