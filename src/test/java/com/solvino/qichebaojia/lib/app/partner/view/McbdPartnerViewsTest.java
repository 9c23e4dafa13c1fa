package com.solvino.qichebaojia.lib.app.partner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.api.MaicheManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import start.TestSupport;

/** The views a host adds: the driving-test panel and the subject down-payment row. */
@RunWith(RobolectricTestRunner.class)
public class McbdPartnerViewsTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** No ad load is left waiting for the main looper when the test ends. */
    @After
    public void awaitAdLoads() throws InterruptedException {
        TestSupport.awaitAdLoads();
    }

    @Test
    public void nabenPanelShowsEntranceAdsAndTheTwoVideoCards() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final McbdNabenLayout layout = MaicheManager.getInstance().getMcbdNabenLayout(host, 340);
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(layout);
        layout.loadData();

        final TextView leftTitle = (TextView) layout.findViewById(R.id.tv_video_left_title);
        final RecyclerView entrances = (RecyclerView) layout.findViewById(R.id.rv_entrance);
        poll(10000, () -> leftTitle.getText().length() > 0 && entrances.getAdapter().getItemCount() > 0);

        // Most played first; the first entrance tags the right card, the second the left.
        assertEquals("高速上爆胎怎么办", leftTitle.getText().toString());
        assertEquals("雨天行车注意事项", ((TextView) layout.findViewById(R.id.tv_video_right_title)).getText().toString());
        assertEquals("老司机张师傅", ((TextView) layout.findViewById(R.id.tv_video_left_user_name)).getText().toString());
        assertEquals("科目一模拟", ((TextView) layout.findViewById(R.id.tv_video_right_tag_title)).getText().toString());
        assertEquals("拿本买车", ((TextView) layout.findViewById(R.id.tv_video_left_tag_title)).getText().toString());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.layout_video).getVisibility());
        assertEquals("the four entrance ads of slot 340", 4, entrances.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, entrances.getVisibility());
    }

    @Test
    public void subjectRowBindsThreeAdsLoadedOnAWorker() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final McbdSubjectDownPaymentLayout layout = MaicheManager.getInstance().getSubjectOneDownPaymentLayout(host);
        Thread worker = new Thread(layout::loadAds);
        worker.start();
        // The worker's load inflates the ads on the main looper, so the wait idles it.
        final View large = layout.findViewById(R.id.tv_subject_down_payment_large);
        poll(60000, () -> !worker.isAlive() && large.hasOnClickListeners());

        assertTrue(layout.shouldShow());
        assertTrue(layout.findViewById(R.id.tv_subject_down_payment_small_2).hasOnClickListeners());
    }
}
