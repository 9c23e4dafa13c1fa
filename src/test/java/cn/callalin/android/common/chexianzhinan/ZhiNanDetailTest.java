package cn.callalin.android.common.chexianzhinan;

import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.showsText;
import static start.TestSupport.waitUntil;

import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.common.R;
import cn.callalin.android.common.chexianzhinan.model.ZhiNanEntry;

/** The insurance guide's detail as the guide's button opens it: the insurances listed, one opened to its text. */
@RunWith(RobolectricTestRunner.class)
// The wz Application is not in the build yet: the host start (CallalinConfig, common module) is made here.
@Config(application = android.app.Application.class)
public class ZhiNanDetailTest {

    @Before
    public void startHost() {
        cn.callalin.android.core.config.CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        cn.callalin.android.common.module.CommonModule.init(); // as the wz start (initCommonModule) does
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
