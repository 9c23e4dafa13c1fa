package cn.callalin.xiaomi.android.wz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.push.PushManager;
import cn.callalin.xiaomi.android.wz.R;
import server.BackendServer;
import start.AppStart;

/**
 * Push debug tools: the entry screen shows the registered push channel, its server screen binds a
 * tag through the push server and lists it once the server has it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDebugToolsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startServer() {
        backend = BackendServer.start();
    }

    private static int adds() {
        int count = 0;
        for (BackendServer.Request r : backend.received) {
            if (r.path.equals("/api/open/tag/add-normal-tags.htm")) {
                count++;
            }
        }
        return count;
    }

    /** The texts of the list's rows (rows made by its adapter, laid out or not). */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void entryShowsTheChannelAndTheServerScreenBindsATag() throws Exception {
        poll(20000, () -> PushManager.getInstance().isRegistered());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushEntryActivity.start(caller);
        PushEntryActivity entry = Robolectric.buildActivity(PushEntryActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        String shown = AppStart.visibleTexts(entry.getWindow().getDecorView(), new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("推送通道") && shown.contains("xiaomi"));
        assertTrue(shown, shown.contains("通道Token"));

        entry.findViewById(R.id.wz_push_server).performClick();
        Intent serverIntent = shadowOf(entry).getNextStartedActivity();
        assertEquals(PushServerActivity.class.getName(), serverIntent.getComponent().getClassName());
        PushServerActivity server = Robolectric.buildActivity(PushServerActivity.class, serverIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) server.findViewById(R.id.wz__push_item_type)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) server.findViewById(R.id.wz__push_item_value)).setText("debug_vip");
        server.findViewById(R.id.btn_save).performClick();

        ListView list = (ListView) server.findViewById(R.id.lv_data);
        poll(20000, () -> rows(list).contains("tag|debug_vip|"));
        String listed = rows(list);
        assertTrue(listed, listed.contains("tag|debug_vip|"));

        // A tag already bound is not sent again.
        int sent = adds();
        ((EditText) server.findViewById(R.id.wz__push_item_value)).setText("debug_vip");
        server.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, adds());
    }
}
