package com.solvino.qichebaojia.lib.app.common.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;

/**
 * The prices owners paid for a model (车主价格): GET /api/open/v3/price/owner-price-list.htm
 * ?carId&cityCode → [yuan].
 */
public class OwnerPriceListActivity extends SimpleContentActivity {
    private CarEntity car;

    public static void launch(Context context, CarEntity car, Object from) {
        Intent intent = new Intent(context, OwnerPriceListActivity.class);
        intent.putExtra("car", car);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        car = (CarEntity) bundle.getSerializable("car");
    }

    @Override
    protected boolean isBrandValid() {
        return car != null;
    }

    @Override
    protected void buildContent() {
        setTitle("车主价格");
        addLine((car.getSerialName() == null ? "" : car.getSerialName() + " ") + (car.getName() == null ? "" : car.getName()), 17, 0xFF333333);
        new SimpleApiRequester<List<Long>>("/api/open/v3/price/owner-price-list.htm",
                SimpleApiRequester.query("carId", car.getId(), "cityCode", AreaContext.getInstance().getCityCode()),
                new TypeReference<List<Long>>() {
                }.getType()).request(new ApiCallback<List<Long>>() {
            @Override
            public void onApiSuccess(List<Long> data) {
                if (data == null || data.isEmpty()) {
                    addLine("暂无车主价格", 15, 0xFF999999);
                    return;
                }
                for (Long price : data) {
                    addLine("裸车价 " + PriceFormatter.formatPrice(price == null ? 0 : price) + "万");
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                addLine("暂无车主价格", 15, 0xFF999999);
            }

            @Override
            public void onNetError(String message) {
                addLine("网络不给力", 15, 0xFF999999);
            }
        });
    }

    @Override
    public String getStatName() {
        return "车主价格页";
    }
}
