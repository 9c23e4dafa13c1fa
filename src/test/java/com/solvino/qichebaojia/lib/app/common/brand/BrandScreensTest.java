package com.solvino.qichebaojia.lib.app.common.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

/** Competing brands and the multi-brand picker, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class BrandScreensTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static BrandEntity brand(long id, String name) {
        BrandEntity brand = new BrandEntity();
        brand.setId(id);
        brand.setName(name);
        return brand;
    }

    @Test
    public void competingBrandOpensItsSerialList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CompeteBrandListActivity.start(caller, brand(1, "奥迪"), Arrays.asList(brand(3, "大众"), brand(4, "丰田")));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CompeteBrandListActivity activity = Robolectric.buildActivity(CompeteBrandListActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lv_compete_brand_list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent serials = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialListActivity.class.getName(), serials.getComponent().getClassName());
        assertEquals("丰田", ((BrandEntity) serials.getSerializableExtra(SerialListActivity.BRAND_ENTITY_KEY)).getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerTogglesBrandsAndReturnsTheSelection() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectMultiBrandActivity.start(caller, 7, Collections.singletonList(brand(1, "奥迪")));
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        SelectMultiBrandActivity activity = Robolectric.buildActivity(SelectMultiBrandActivity.class, forResult.intent).setup().get();

        TextView selection = (TextView) activity.findViewById(R.id.tv_select_multi_brand_seldction);
        TextView confirm = (TextView) activity.findViewById(R.id.tv_select_multi_brand_confirm);
        assertEquals("奥迪", selection.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list_select_multi_brand_list);
        MultiBrandAdapter adapter = activity.adapter;
        poll(10000, () -> adapter.getSectionForLetter('B') >= 0);
        // The row after section B's header is 比亚迪.
        int row = adapter.getSectionStartPosition(adapter.getSectionForLetter('B')) + 1 + list.getHeaderViewsCount();
        list.performItemClick(null, row, 0);
        assertEquals("奥迪 / 比亚迪", selection.getText().toString());
        assertEquals("确认选择 2", confirm.getText().toString());

        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<BrandEntity> result = (List<BrandEntity>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(SelectMultiBrandActivity.resultBrandKey);
        assertEquals(2, result.size());
        assertEquals(2, result.get(1).getId());

        activity.findViewById(R.id.tv_select_multi_brand_reset).performClick();
        assertEquals("全部品牌", selection.getText().toString());
        assertEquals("确认选择", confirm.getText().toString());
    }
}
