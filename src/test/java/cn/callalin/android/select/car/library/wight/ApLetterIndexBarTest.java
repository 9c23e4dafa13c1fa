package cn.callalin.android.select.car.library.wight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** UI kit: the A–Z index bar tells which letter the finger is on, once per letter. */
@RunWith(RobolectricTestRunner.class)
public class ApLetterIndexBarTest {

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void slidingDownNamesEachLetterOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApLetterIndexBar bar = new ApLetterIndexBar(activity);
        bar.setLetterIdxData(Arrays.asList("A", "B", "C", "D"));
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 500);
        bar.draw(new Canvas(Bitmap.createBitmap(40, 500, Bitmap.Config.ARGB_8888)));
        final List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(letters::add);
        touch(bar, MotionEvent.ACTION_DOWN, 1);
        for (float y = 1; y < 499; y += 10) {
            touch(bar, MotionEvent.ACTION_MOVE, y);
        }
        touch(bar, MotionEvent.ACTION_UP, 499);
        assertEquals(Arrays.asList("#", "A", "B", "C", "D"), letters);
    }
}
