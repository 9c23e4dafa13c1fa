package cn.callalin.kaka.android;

import android.view.View;

/** The fixed "车险保单" slot: its photo backup (not deletable). */
final class PolicyClickListener implements View.OnClickListener {

    private final Carport carport;
    private final String carNumber;
    private final String cityCode;

    PolicyClickListener(Carport carport, String carNumber, String cityCode) {
        this.carport = carport;
        this.carNumber = carNumber;
        this.cityCode = cityCode;
    }

    @Override
    public void onClick(View v) {
        Carport.openCertificateBackup(carport, carNumber, cityCode, "车险保单", false);
    }
}
