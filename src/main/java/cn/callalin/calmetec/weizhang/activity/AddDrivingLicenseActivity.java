package cn.callalin.calmetec.weizhang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.calmetec.weizhang.model.DrivingLicenseEntity;

import java.util.List;

import data.DrivingLicenseLoader;
import validator.IdCardValidator;

/**
 * 添加或修改驾驶证（姓名、身份证号、档案编号），保存后打开查分列表
 */
public class AddDrivingLicenseActivity extends WeizhangActivity {

    private static final String EXTRA_LICENSE = "license";

    private EditText nameEdit;
    private EditText idCodeEdit;
    private EditText numberEdit;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, DrivingLicenseEntity entity) {
        Intent intent = new Intent(context, AddDrivingLicenseActivity.class);
        if (entity != null) {
            intent.putExtra(EXTRA_LICENSE, entity);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(this).inflate(R.layout.calmetec__activity_add_driving_license,
                (ViewGroup) findViewById(R.id.calmetec__container), true);
        nameEdit = (EditText) content.findViewById(R.id.add_license_name);
        idCodeEdit = (EditText) content.findViewById(R.id.add_license_id_code);
        numberEdit = (EditText) content.findViewById(R.id.add_license_number);
        DrivingLicenseEntity entity = (DrivingLicenseEntity) getIntent().getSerializableExtra(EXTRA_LICENSE);
        if (entity != null) {
            nameEdit.setText(entity.getName());
            idCodeEdit.setText(entity.getIdCode());
            numberEdit.setText(entity.getNumber());
        }
        content.findViewById(R.id.add_license_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String idCode = idCodeEdit.getText().toString().trim().toUpperCase();
        String number = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!IdCardValidator.isValid(idCode)) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (number.length() != 12 || !TextUtils.isDigitsOnly(number)) {
            Toast.makeText(this, "请输入12位档案编号", Toast.LENGTH_SHORT).show();
            return;
        }
        DrivingLicenseEntity entity = new DrivingLicenseEntity();
        entity.setName(name);
        entity.setIdCode(idCode);
        entity.setNumber(number);
        DrivingLicenseLoader loader = new DrivingLicenseLoader();
        loader.saveLicense(entity);
        List<DrivingLicenseEntity> licenses = loader.loadLicenses();
        if (!getIntent().hasExtra(EXTRA_LICENSE)) {
            QueryScoreListActivity.startWithLicenses(this, licenses);
        }
        finish();
    }

    @Override
    protected String getTitleText() {
        return "添加驾驶证";
    }
}
