package cn.callalin.kaka.android;

import android.view.View;

/** The fixed "行驶证" slot: its photo backup (not deletable). */
final class DrivingLicenseClickListener implements View.OnClickListener {

    private final Carport carport;
    private final String carNumber;
    private final String cityCode;

    DrivingLicenseClickListener(Carport carport, String carNumber, String cityCode) {
        this.carport = carport;
        this.carNumber = carNumber;
        this.cityCode = cityCode;
    }

    @Override
    public void onClick(View v) {
        Carport.openCertificateBackup(carport, carNumber, cityCode, "行驶证", false);
    }
}
