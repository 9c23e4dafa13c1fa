package com.solvino.qichebaojia.lib.app.pk;

import android.view.View;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.configuration.ConfigurationActivity;
import com.solvino.qichebaojia.lib.model.entity.db.Compare;

import java.util.ArrayList;
import java.util.List;

import compare.CompareManager;

/**
 * The PK (comparison) list: the models added to comparison; "开始对比" compares them.
 */
public class PkActivity extends SimpleContentActivity {

    @Override
    protected void buildContent() {
        setTitle("车型PK");
        final List<Compare> compares = CompareManager.getInstance().getCompareList();
        if (compares.isEmpty()) {
            addLine("还没有加入对比的车型", 15, 0xFF999999);
            return;
        }
        for (Compare compare : compares) {
            addLine((compare.getSerialName() == null ? "" : compare.getSerialName() + " ")
                    + (compare.getCarYear() == null ? "" : compare.getCarYear() + "款 ")
                    + (compare.getCarName() == null ? "" : compare.getCarName()));
        }
        addAction("开始对比", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ids = new ArrayList<>();
                for (Compare compare : compares) {
                    ids.add(String.valueOf(compare.getCarId()));
                }
                ConfigurationActivity.start(PkActivity.this, ids);
            }
        });
    }

    @Override
    public String getStatName() {
        return "PK页";
    }
}
