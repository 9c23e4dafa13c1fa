package com.solvino.qichebaojia.lib.app.common.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;

/**
 * The introduction of a brand: its name and country.
 */
public class BrandIntroductionActivity extends SimpleContentActivity {
    private BrandEntity brand;

    public static void start(Context context, BrandEntity brand) {
        Intent intent = new Intent(context, BrandIntroductionActivity.class);
        intent.putExtra("brand", brand);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        brand = (BrandEntity) bundle.getSerializable("brand");
    }

    @Override
    protected boolean isBrandValid() {
        return brand != null;
    }

    @Override
    protected void buildContent() {
        setTitle("品牌介绍");
        addLine(brand.getName(), 20, 0xFF333333);
        if (brand.getCountry() != null) {
            addLine("国别：" + brand.getCountry());
        }
    }

    @Override
    public String getStatName() {
        return "品牌介绍页";
    }
}
