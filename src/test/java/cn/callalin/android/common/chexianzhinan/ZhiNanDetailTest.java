package cn.callalin.android.common.chexianzhinan;

import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.showsText;
import static start.TestSupport.waitUntil;

import android.widget.ExpandableListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.common.R;
import cn.callalin.android.common.chexianzhinan.model.ZhiNanEntry;
import server.BackendServer;

/** The insurance guide's detail as the guide's button opens it: the insurances listed, one opened to its text. */
@RunWith(RobolectricTestRunner.class)
public class ZhiNanDetailTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void detailListsTheInsurancesAndOpensOne() throws Exception {
        ZhiNanMain guide = Robolectric.buildActivity(ZhiNanMain.class).setup().get();
        guide.findViewById(R.id.btn_detail_1).performClick();
        ZhiNanDetail detail = Robolectric.buildActivity(ZhiNanDetail.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.expandable_list);
        ZhiNanEntry first = (ZhiNanEntry) ZhiNanDetail.parseItems("chexianzhinan/insures.txt").get(0);
        waitUntil(10000, () -> showsText(list, first.getTitle()));
        list.expandGroup(0);
        waitUntil(10000, () -> showsText(list, first.getContent()));
    }
}
