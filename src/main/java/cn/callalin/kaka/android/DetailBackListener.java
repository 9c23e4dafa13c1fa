package cn.callalin.kaka.android;

import android.view.View;

/** Back of the account detail. */
final class DetailBackListener implements View.OnClickListener {

    private final ShareSettingDetail detail;

    DetailBackListener(ShareSettingDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.finish();
    }
}
