package cn.callalin.xiaomi.android.wz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.push.PushManager;
import cn.callalin.xiaomi.android.wz.R;

/** Push debug: the Mi push topics, aliases and accounts this app holds; back closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class OriginMiPushInfoActivityTest {

    @Test
    public void showsWhatTheMiPushSdkHolds() throws InterruptedException {
        // The app's start registers push; on the xiaomi channel the registration clears what the
        // Mi SDK held (PushManager.transferLegacyTags), so the SDK's entries are made after it.
        poll(20000, () -> PushManager.getInstance().isRegistered());
        assertTrue("push never registered", PushManager.getInstance().isRegistered());
        MiPushClient.subscribe(RuntimeEnvironment.getApplication(), "city_110000", null);
        MiPushClient.setAlias(RuntimeEnvironment.getApplication(), "u1001", null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OriginMiPushInfoActivity.start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();

        OriginMiPushInfoActivity activity = Robolectric.buildActivity(OriginMiPushInfoActivity.class, started).setup().get();
        assertEquals("[\"city_110000\"]", ((TextView) activity.findViewById(R.id.view_mi_push_tag)).getText().toString());
        assertEquals("[\"u1001\"]", ((TextView) activity.findViewById(R.id.view_mi_push_alias)).getText().toString());
        assertEquals("[]", ((TextView) activity.findViewById(R.id.view_mi_push_account)).getText().toString());

        activity.findViewById(R.id.ticket_order_result_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
