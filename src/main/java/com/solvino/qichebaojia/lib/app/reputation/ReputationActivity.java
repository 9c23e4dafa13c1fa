package com.solvino.qichebaojia.lib.app.reputation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.ReputationCarListRequester;
import com.solvino.qichebaojia.lib.model.network.response.ReputationCarListRsp;

/**
 * The owner reputation (口碑) of a serial: its score and number of reviews.
 */
public class ReputationActivity extends SimpleContentActivity {
    private SerialEntity serial;

    public static void launch(Context context, SerialEntity serial, Object from) {
        Intent intent = new Intent(context, ReputationActivity.class);
        intent.putExtra("serial", serial);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        serial = (SerialEntity) bundle.getSerializable("serial");
    }

    @Override
    protected boolean isBrandValid() {
        return serial != null;
    }

    @Override
    protected void buildContent() {
        setTitle((serial.getName() == null ? "" : serial.getName()) + "口碑");
        final TextView score = addLine("口碑评分加载中…", 18, 0xFF333333);
        new ReputationCarListRequester(serial.getId()).request(new ApiCallback<ReputationCarListRsp>() {
            @Override
            public void onApiSuccess(ReputationCarListRsp data) {
                score.setText(data == null ? "暂无口碑" : "综合评分 " + data.getScore() + "（" + data.getCount() + "条口碑）");
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                score.setText("暂无口碑");
            }

            @Override
            public void onNetError(String message) {
                score.setText("网络不给力");
            }
        });
    }

    @Override
    public String getStatName() {
        return "口碑页";
    }
}
