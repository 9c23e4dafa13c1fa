package com.solvino.qichebaojia.lib.app.conditionselectcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarResultEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;
import java.util.Map;

/**
 * Cars by conditions (条件选车): the serials matching the conditions of the query string, each
 * opening its serial page; "按级别筛选" adds levels. GET /api/open/v3/condition-select-car/result.htm
 * with the conditions → [ConditionSelectCarResultEntity].
 */
public class ConditionSelectCarActivity extends SimpleContentActivity {
    private ConditionSelectCarParam param;

    public static void start(Context context, String query, String title, EntrancePageBase entrancePage) {
        Intent intent = new Intent(context, ConditionSelectCarActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("title", title);
        intent.putExtra("entrance_page_protocol", entrancePage);
        startScreen(context, intent);
    }

    public static void launch(Context context, String query, String title, EntrancePageBase entrancePage) {
        start(context, query, title, entrancePage);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        param = ConditionSelectCarParam.parse(bundle.getString("query"));
    }

    @Override
    protected void buildContent() {
        setTitle(param.getNavTitle() != null && param.getNavTitle().length() > 0 ? param.getNavTitle() : "条件选车");
        addAction("按级别筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConditionSelectCarLevelActivity.start(ConditionSelectCarActivity.this, param, null, hashCode());
            }
        });
        Map<String, String> query = param.toParams();
        query.put("cityCode", AreaContext.getInstance().getCityCode());
        new SimpleApiRequester<List<ConditionSelectCarResultEntity>>("/api/open/v3/condition-select-car/result.htm", query,
                new TypeReference<List<ConditionSelectCarResultEntity>>() {
                }.getType()).request(new ApiCallback<List<ConditionSelectCarResultEntity>>() {
            @Override
            public void onApiSuccess(List<ConditionSelectCarResultEntity> data) {
                if (data == null || data.isEmpty()) {
                    addLine("没有符合条件的车系", 15, 0xFF999999);
                    return;
                }
                for (final ConditionSelectCarResultEntity entity : data) {
                    if (entity.getSerial() == null) {
                        continue;
                    }
                    addAction(entity.getSerial().getName() + "  "
                            + PriceFormatter.formatPriceRange(entity.getSerial().getMinPrice(), entity.getSerial().getMaxPrice()),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SerialDetailActivity.start(ConditionSelectCarActivity.this, entity.getSerial(), 0);
                                }
                            });
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                addLine("加载失败", 15, 0xFF999999);
            }

            @Override
            public void onNetError(String message) {
                addLine("网络不给力", 15, 0xFF999999);
            }
        });
    }

    @Override
    public String getStatName() {
        return "条件选车结果页";
    }
}
