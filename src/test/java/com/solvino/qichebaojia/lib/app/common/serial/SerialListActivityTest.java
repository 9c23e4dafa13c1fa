package com.solvino.qichebaojia.lib.app.common.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.content.Intent;
import android.widget.ListView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Brand → serial list: the brand's serials, grouped by maker, from serial/group-list. */
@RunWith(RobolectricTestRunner.class)
public class SerialListActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void brandShowsItsSerialsGroupedByMaker() throws Exception {
        BrandEntity brand = new BrandEntity();
        brand.setId(2);
        brand.setName("比亚迪");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialListActivity.class);
        intent.putExtra(SerialListActivity.BRAND_ENTITY_KEY, brand);
        SerialListActivity activity = Robolectric.buildActivity(SerialListActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lv_serial_list);
        Object wrapped = list.getAdapter();
        SerialListAdapter adapter = (SerialListAdapter) (wrapped instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped);
        poll(10000, () -> adapter.getSectionCount() != 0);

        assertEquals("one maker", 1, adapter.getSectionCount());
        assertEquals(2, adapter.getCountForSection(0));
        SerialEntity first = (SerialEntity) adapter.getItem(0, 0);
        assertEquals("秦PLUS", first.getName());
        assertEquals(99800, first.getMinPrice());
        boolean asked = false;
        for (BackendServer.Request request : BackendServer.start().received) {
            asked |= "/api/open/v3/serial/group-list.htm".equals(request.path) && "2".equals(request.param("brandId"));
        }
        assertTrue(asked);
    }
}
