/*
 * Lists the brands handed over in the intent and opens the serial list for the tapped brand. start
 * packs the list and a selected brand as serializable extras. The base activity then feeds the
 * bundle to readArguments, builds the views in initViews and fills them in initData, which shows
 * either the list or the empty state.
 */
package com.solvino.qichebaojia.lib.app.common.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.callalin.android.core.utils.LogUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞争品牌列表
 */
public class CompeteBrandListActivity extends BaseActivity {

    CompeteBrandAdapter adapter;
    List<BrandEntity> data = new ArrayList<>();
    BrandEntity selectedBrand;

    ListView listView;

    public static final String brandListKey = "key_brand_list";
    public static final String brandEntityKey = "key_brand_entity";

    public static void start(Context context, BrandEntity brandEntity, List<BrandEntity> list) {
        Intent intent = new Intent(context, CompeteBrandListActivity.class);
        // Both extras are added only for a non-empty list. With no list in the bundle,
        // getSerializable yields null, data becomes null and initData shows the empty state.
        if (list != null && list.size() > 0) {
            intent.putExtra(brandListKey, (Serializable) list);
            intent.putExtra(brandEntityKey, brandEntity);
        }
        // A non-activity context has no task to join, and Android requires NEW_TASK to start an
        // activity from one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcbd__compete_brand_list_activity;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            // Replaces the initial empty list with the unchecked cast result, which may be null.
            this.data = (List<BrandEntity>) bundle.getSerializable(brandListKey);
            this.selectedBrand = (BrandEntity) bundle.getSerializable(brandEntityKey);
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        setTitle("竞争品牌");

        listView = (ListView) findViewById(R.id.lv_compete_brand_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the lookup or from starting the next screen is logged and
                // swallowed, so a bad tap does not end the activity.
                try {
                    // The adapter is created in initData only when data exists. Without data the
                    // list has no rows to tap.
                    BrandEntity brandEntity = adapter.getItem(position);
                    if (brandEntity != null) {
                        SerialListActivity.start(CompeteBrandListActivity.this, brandEntity, -1, null);
                    }
                } catch (Exception e) {
                    LogUtils.d("Exception", e);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A non-null but empty list still takes the content branch and shows an empty adapter, not
        // the empty state.
        if (this.data != null) {
            showContent();
            adapter = new CompeteBrandAdapter(this, data);
            listView.setAdapter(adapter);
        } else {
            showEmpty();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public String getStatName() {
        return "竞争品牌";
    }

}
