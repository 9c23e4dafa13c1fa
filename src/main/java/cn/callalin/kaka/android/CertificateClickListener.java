package cn.callalin.kaka.android;

import android.view.View;

/** A named certificate slot: its photo backup (deletable). */
final class CertificateClickListener implements View.OnClickListener {

    private final Carport carport;
    private final String carNumber;
    private final String cityCode;
    private final String certificateName;

    CertificateClickListener(Carport carport, String carNumber, String cityCode, String certificateName) {
        this.carport = carport;
        this.carNumber = carNumber;
        this.cityCode = cityCode;
        this.certificateName = certificateName;
    }

    @Override
    public void onClick(View v) {
        Carport.openCertificateBackup(carport, carNumber, cityCode, certificateName, true);
    }
}
