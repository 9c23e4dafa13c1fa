package com.solvino.qichebaojia.lib.app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.core.activity.ActivityRouter;
import server.BackendServer;
import start.TestSupport;

/**
 * Audio home from its route: the we-media row, 3 recommended and 15 latest audios, the next page at the
 * list's end; the most played serials, then the serials with audio reviews by brand, a serial opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioHomeActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void routeShowsAudiosPagesOnAndListsSerials() throws Exception {
        assertTrue(ActivityRouter.navigate("http://car.nav.callalin.cn/audio/master-speak", false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TestSupport.bindPlaybackService();
        AudioHomeActivity activity = Robolectric.buildActivity(AudioHomeActivity.class, intent).setup().get();
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        ViewGroup audioPage = (ViewGroup) pager.getChildAt(0);
        ViewGroup weMedias = (ViewGroup) ((ViewGroup) audioPage.getChildAt(0)).getChildAt(0);
        RecyclerView audios = (RecyclerView) audioPage.getChildAt(1);
        ListView serials = (ListView) pager.getChildAt(1);
        ViewGroup guessLike = (ViewGroup) serials.getAdapter().getView(0, null, serials);
        // 推荐语音 + 3, 最新语音 + 15
        waitUntil(10000, () -> audios.getAdapter().getItemCount() == 20 && weMedias.getChildCount() == 5
                && serials.getCount() > 1 && guessLike.getChildCount() == 5);
        assertEquals("老司机说车", ((TextView) weMedias.getChildAt(0)).getText().toString());
        assertEquals("提车验车流程", text(audios, 1, R.id.tv_audio_item_name));
        assertEquals("车价观察", text(audios, 1, R.id.tv_audio_item_subtitle));

        audios.scrollToPosition(19);
        waitUntil(10000, () -> audios.getAdapter().getItemCount() == 25);

        assertEquals("朗逸  2条语音点评", ((TextView) guessLike.getChildAt(1)).getText().toString());
        assertEquals("大众", ((TextView) serials.getAdapter().getView(1, null, serials)
                .findViewById(R.id.tv_brand_list_section_header_title)).getText().toString());
        View langyi = serials.getAdapter().getView(2, null, serials);
        assertEquals("朗逸", ((TextView) langyi.findViewById(R.id.tv_serial_audio_home_item_name)).getText().toString());
        assertEquals("2条语音点评", ((TextView) langyi.findViewById(R.id.tv_serial_audio_home_item_count)).getText().toString());
        serials.performItemClick(langyi, 2, 1);
        Intent serial = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialDetailActivity.class.getName(), serial.getComponent().getClassName());
    }

    /** The text of a view in the row at position, bound as the list binds it. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
