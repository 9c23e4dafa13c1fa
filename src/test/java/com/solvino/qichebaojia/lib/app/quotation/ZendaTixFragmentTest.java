package com.solvino.qichebaojia.lib.app.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.widget.recyclerview.SectionedRecyclerViewAdapter;
import com.solvino.qichebaojia.lib.widget.recyclerview.StickySectionHeaderRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import start.TestSupport;

/** Car library tab: A–Z brands from the server, hot brands, a brand opens its serial list. */
@RunWith(RobolectricTestRunner.class)
public class ZendaTixFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    private static View findText(View view, String text) {
        if (view.getId() == R.id.tv_brand_list_item_title && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void brandListLoadsAndABrandOpensItsSerials() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZendaTixFragment fragment = ZendaTixFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.brand_recyclerView);
        BrandListAdapter adapter = (BrandListAdapter) list.getAdapter();

        poll(10000, () -> adapter.getSectionForLetter("B") >= 0);
        assertTrue("letter groups from the server", adapter.getSectionForLetter("B") >= 0);
        assertTrue(adapter.getSectionForLetter("F") > adapter.getSectionForLetter("D"));

        list.scrollToPosition(adapter.getSectionStartPosition(adapter.getSectionForLetter("B")) + 1);
        View brandRow = null;
        long end = System.currentTimeMillis() + 5000;
        while (brandRow == null && System.currentTimeMillis() < end) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idle();
            brandRow = findText(list, "比亚迪");
        }
        assertNotNull("比亚迪 row shown: " + adapter.getItemCount() + " rows, " + list.getChildCount() + " laid out", brandRow);
        View row = brandRow;
        while (row.getId() != R.id.rootView) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SerialListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, ((BrandEntity) started.getSerializableExtra(SerialListActivity.BRAND_ENTITY_KEY)).getId());
    }

    @Test
    public void pinnedLetterFollowsRefreshedGroups() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> letters = new ArrayList<>(Arrays.asList("A", "B"));
        List<TextView> headers = new ArrayList<>();
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter() {
            @Override public int getGroupCount() { return letters.size(); }
            @Override public int getGroupChildCount(int group) { return 2; }
            @Override public boolean isSpecialType(int groupType) { return true; }
            @Override public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
                TextView header = new TextView(parent.getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                headers.add(header);
                return new RecyclerView.ViewHolder(header) { };
            }
            @Override public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int group) {
                ((TextView) holder.itemView).setText(letters.get(group));
            }
            @Override public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }
            @Override public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int group, int child) { }
        };
        StickySectionHeaderRecyclerView list = new StickySectionHeaderRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.draw(canvas);
        TextView pinned = headers.stream().filter(h -> h.getParent() == null).findFirst().get();
        assertEquals("A", pinned.getText().toString());

        // The first group is now "C", still at the top of the list.
        letters.set(0, "C");
        adapter.notifyDataChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.draw(canvas);
        assertEquals("C", pinned.getText().toString());
    }
}
