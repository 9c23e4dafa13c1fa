package cn.callalin.mishu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.data.MyApplication;
import server.BackendServer;

/** mishu's info screens: first aid (jjjy.txt) and the city's bureaus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MishuInfoTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void firstAidListsEverySectionAndDialsItsPhone() {
        FirstAid firstAid = Robolectric.buildActivity(FirstAid.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstAid.class)).setup().get();
        firstAid.findViewById(R.color.accident_radio_button_text_color).performClick();
        Intent open = shadowOf(firstAid).getNextStartedActivity();
        assertEquals(FirstAidDetail.class.getName(), open.getComponent().getClassName());

        FirstAidDetail detail = Robolectric.buildActivity(FirstAidDetail.class, open).setup().get();
        ExpandableListAdapter adapter = detail.listView.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        int last = adapter.getGroupCount() - 1;
        TextView name = (TextView) adapter.getGroupView(last, false, null,
                detail.listView);
        assertEquals("车辆起火", name.getText().toString());
        adapter.getChildView(0, 0, true, null, detail.listView).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012122", dial.getDataString());
    }

    @Test
    public void bureauInfoListsTheCityBureaus() {
        JiaoGuanJuInfo info = Robolectric.buildActivity(JiaoGuanJuInfo.class,
                new Intent(RuntimeEnvironment.getApplication(), JiaoGuanJuInfo.class)
                        .putExtra("__city_name__", "北京")).setup().get();
        ExpandableListAdapter adapter = info.listView.getExpandableListAdapter();
        assertNotNull(adapter);
        TextView name = (TextView) adapter.getGroupView(0, false, null, info.listView);
        assertEquals("北京市公安局公安交通管理局", name.getText().toString());
    }
}
