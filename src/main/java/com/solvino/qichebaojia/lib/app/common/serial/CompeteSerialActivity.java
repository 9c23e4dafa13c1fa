package com.solvino.qichebaojia.lib.app.common.serial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The competing serials of a serial (its ranking); each opens its serial page.
 */
public class CompeteSerialActivity extends SimpleContentActivity {
    private ArrayList<SerialEntity> serials;

    public static void launch(Context context, List<SerialEntity> competitors, long serialId, Object from) {
        Intent intent = new Intent(context, CompeteSerialActivity.class);
        intent.putExtra("serials", competitors == null ? null : new ArrayList<>(competitors));
        intent.putExtra("serial_id", serialId);
        startScreen(context, intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readArguments(Bundle bundle) {
        serials = (ArrayList<SerialEntity>) bundle.getSerializable("serials");
    }

    @Override
    protected void buildContent() {
        setTitle("竞争车型");
        if (serials == null || serials.isEmpty()) {
            addLine("暂无竞争车型", 15, 0xFF999999);
            return;
        }
        int rank = 1;
        for (final SerialEntity serial : serials) {
            addAction(rank++ + ". " + serial.getName() + "  " + PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()) + "万",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SerialDetailActivity.start(CompeteSerialActivity.this, serial, 0);
                        }
                    });
        }
    }

    @Override
    public String getStatName() {
        return "竞争车型页";
    }
}
