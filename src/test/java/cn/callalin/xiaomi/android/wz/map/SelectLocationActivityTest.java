package cn.callalin.xiaomi.android.wz.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.callalin.xiaomi.android.wz.R;

/**
 * Map location picker: started for a result with a point and its address, the user pans the map
 * under the fixed pin, the centre's address is looked up, and confirm hands both back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationActivityTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void panningPicksTheCentreAndConfirmReturnsIt() {
        LatLng start = new LatLng(31.2304, 121.4737);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("cn.callalin.xiaomi.android.wz", SelectLocationActivity.class.getName());
        intent.putExtra(SelectLocationActivity.LOCATION_EXTRA_KEY, start);
        intent.putExtra(SelectLocationActivity.ADDRESS_EXTRA_KEY, "人民广场");
        ActivityController<SelectLocationActivity> controller = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup();
        SelectLocationActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView address = (TextView) activity.findViewById(R.id.tv_location);
        assertTrue(address.getText().toString(), address.getText().toString().startsWith("上海市(31.23040, 121.47370)"));

        View map = activity.findViewById(R.id.map_view);
        map.layout(0, 0, 480, 800);
        touch(map, MotionEvent.ACTION_DOWN, 240, 400);
        touch(map, MotionEvent.ACTION_MOVE, 300, 400);
        touch(map, MotionEvent.ACTION_MOVE, 360, 400);
        touch(map, MotionEvent.ACTION_UP, 360, 400);
        shadowOf(Looper.getMainLooper()).idle();
        String picked = address.getText().toString();
        assertTrue(picked, picked.startsWith("上海市("));
        assertNotEquals("上海市(31.23040, 121.47370)", picked);

        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        LatLng point = result.getParcelableExtra(SelectLocationActivity.LOCATION_EXTRA_KEY);
        assertTrue("the map moved west", point.longitude < start.longitude);
        assertEquals(picked, result.getStringExtra(SelectLocationActivity.ADDRESS_EXTRA_KEY));
    }
}
