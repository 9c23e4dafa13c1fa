package cn.callalin.kaka.android;

import android.view.View;

/** The add slot of the certificate row: name a new certificate backup. */
final class AddCertificateClickListener implements View.OnClickListener {

    private final Carport carport;
    private final String carNumber;
    private final String cityCode;
    private final View carView;
    private final String[] certificateNames;

    AddCertificateClickListener(Carport carport, String carNumber, String cityCode, View carView, String[] certificateNames) {
        this.carport = carport;
        this.carNumber = carNumber;
        this.cityCode = cityCode;
        this.carView = carView;
        this.certificateNames = certificateNames;
    }

    @Override
    public void onClick(View v) {
        Carport.showAddCertificateDialog(carport, carNumber, cityCode, carView, certificateNames);
    }
}
