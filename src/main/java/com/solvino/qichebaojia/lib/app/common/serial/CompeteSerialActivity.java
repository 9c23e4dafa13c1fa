package com.solvino.qichebaojia.lib.app.common.serial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The competing serials of a serial in ranking order, shown by CompeteSerialAdapter; each row
 * opens its serial page.
 */
public class CompeteSerialActivity extends BaseActivity {
    private ArrayList<SerialEntity> serials;

    public static void launch(Context context, List<SerialEntity> competitors, long serialId, Object from) {
        Intent intent = new Intent(context, CompeteSerialActivity.class);
        intent.putExtra("serials", competitors == null ? null : new ArrayList<>(competitors));
        intent.putExtra("serial_id", serialId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readArguments(Bundle bundle) {
        serials = (ArrayList<SerialEntity>) bundle.getSerializable("serials");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("竞争车型");
        ListView list = new ListView(this);
        list.setAdapter(new CompeteSerialAdapter(this, serials));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SerialDetailActivity.start(CompeteSerialActivity.this, serials.get(position), 0);
            }
        });
        getContentFrame().addView(list, 0);
        if (serials == null || serials.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public String getStatName() {
        return "竞争车型页";
    }
}
