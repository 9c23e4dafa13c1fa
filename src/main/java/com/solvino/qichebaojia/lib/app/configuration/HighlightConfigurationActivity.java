package com.solvino.qichebaojia.lib.app.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.List;

/**
 * The highlight equipment of a serial: GET /api/open/v3/serial/highlight-config.htm?serialId →
 * [text].
 */
public class HighlightConfigurationActivity extends SimpleContentActivity {
    private long serialId;

    public static void launch(Context context, long serialId) {
        Intent intent = new Intent(context, HighlightConfigurationActivity.class);
        intent.putExtra("serial_id", serialId);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        serialId = bundle.getLong("serial_id");
    }

    @Override
    protected void buildContent() {
        setTitle("亮点配置");
        new SimpleApiRequester<List<String>>("/api/open/v3/serial/highlight-config.htm",
                SimpleApiRequester.query("serialId", serialId),
                new TypeReference<List<String>>() {
                }.getType()).request(new ApiCallback<List<String>>() {
            @Override
            public void onApiSuccess(List<String> data) {
                if (data == null || data.isEmpty()) {
                    addLine("暂无亮点配置", 15, 0xFF999999);
                    return;
                }
                for (String item : data) {
                    addLine("· " + item);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                addLine("暂无亮点配置", 15, 0xFF999999);
            }

            @Override
            public void onNetError(String message) {
                addLine("网络不给力", 15, 0xFF999999);
            }
        });
    }

    @Override
    public String getStatName() {
        return "亮点配置页";
    }
}
