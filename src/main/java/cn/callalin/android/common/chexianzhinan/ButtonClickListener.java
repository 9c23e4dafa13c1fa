package cn.callalin.android.common.chexianzhinan;

import android.view.View;

/** Back button of the guide's detail page. */
class ButtonClickListener implements View.OnClickListener {
    private final ZhiNanDetail activity;

    ButtonClickListener(ZhiNanDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
