package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.callalin.kaka.android.data.store.CertificateBackupManager;

/** Adds the typed certificate name to the car and rebuilds the page's certificate row. */
final class SubmitCertificateClickListener implements View.OnClickListener {

    private final Carport carport;
    private final EditText nameEdit;
    private final String[] certificateNames;
    private final String carNumber;
    private final String cityCode;
    private final View carView;
    private final Dialog dialog;

    SubmitCertificateClickListener(Carport carport, EditText nameEdit, String[] certificateNames,
            String carNumber, String cityCode, View carView, Dialog dialog) {
        this.carport = carport;
        this.nameEdit = nameEdit;
        this.certificateNames = certificateNames;
        this.carNumber = carNumber;
        this.cityCode = cityCode;
        this.carView = carView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(carport, "证件名称不可为空！", Toast.LENGTH_LONG).show();
            return;
        }
        if (!CertificateBackupManager.addAddExtraCertificateName(carNumber, cityCode, name)) {
            Toast.makeText(carport, "证件名称已存在，不可重复添加！", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(carport, "新增证件备份名成功！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        carport.bindCertificateButtons(carView, carNumber, cityCode);
    }
}
