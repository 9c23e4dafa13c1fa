package cn.callalin.android.select.car.library;

import static org.junit.Assert.assertEquals;
import static start.TestSupport.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.select.car.library.wight.ApLetterIndexBar;
import server.BackendServer;

/** The car picker as its callers open it: the brand list's letter index takes the list to a letter's first brand. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarIndexTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void touchingALetterGoesToItsFirstBrand() throws Exception {
        SelectCarActivity picker = Robolectric.buildActivity(SelectCarActivity.class,
                SelectCarHelper.createIntent(RuntimeEnvironment.getApplication(), AscSelectCarParam.create().showHotBrand(true))).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        waitUntil(10000, () -> list.getAdapter().getCount() > 0
                && "比亚迪".equals(list.getAdapter().getItem(list.getAdapter().getCount() - 1).toString()));
        ApLetterIndexBar bar = find(picker.getWindow().getDecorView(), ApLetterIndexBar.class);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Drawn 1196 px high: "#", B, D, F share the 1000 px below the bar's top padding (146).
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1196, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 60, 1196);
        bar.draw(new Canvas(Bitmap.createBitmap(60, 1196, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 146 + 250 + 125, 0));
        // Hot brands first (大众, 丰田), then 比亚迪: B goes to its row.
        assertEquals("比亚迪", list.getAdapter().getItem(list.getSelectedItemPosition()).toString());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
