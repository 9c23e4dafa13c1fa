package cn.callalin.android.sdk.advert.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.model.AdModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;
import server.BackendServer;

/** A feed slot's items are injected into a host list as single-item ads after its start index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRecyclerAdapterTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    static final class Row implements BaseModel {
        final String text;

        Row(String text) {
            this.text = text;
        }
    }

    /** A host list as the apps write one: text rows, ads from slot 229 after the first row. */
    static final class Feed extends AdRecyclerAdapter<BaseModel> {
        int start = 1;

        Feed() {
            super(229);
        }

        @Override
        protected BaseModel buildItem(Ad ad, AdOptions options) {
            return new AdModel(ad, options);
        }

        @Override
        protected int getAdStartIndex() {
            return start;
        }

        @Override
        protected MvpPresenter bindItemViewHolder(final MvpView itemView, int viewType) {
            return model -> ((TextView) itemView.getView()).setText(((Row) model).text);
        }

        @Override
        protected MvpView createItemView(ViewGroup viewGroup, int viewType) {
            final TextView view = new TextView(viewGroup.getContext());
            return () -> view;
        }

        @Override
        protected int getOriginalViewType(int position) {
            return 0;
        }
    }

    @Test
    public void feedItemsAreInsertedAfterTheStartIndex() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        final Feed feed = new Feed();
        List<BaseModel> rows = new ArrayList<>();
        for (String text : new String[]{"头条", "第一条", "第二条", "第三条"}) {
            rows.add(new Row(text));
        }
        feed.setData(rows);
        list.setAdapter(feed);

        poll(15000, () -> feed.getItemCount() >= 6);
        assertEquals(6, feed.getItemCount());
        assertTrue(feed.getData().get(0) instanceof Row);
        assertEquals(22901, ((AdModel) feed.getData().get(1)).getAd().getList().get(0).getAdvertId());
        assertEquals(22902, ((AdModel) feed.getData().get(2)).getAd().getList().get(0).getAdvertId());
        assertEquals("第一条", ((Row) feed.getData().get(3)).text);

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(list.getChildAt(1) instanceof AdView);
    }

    /** In a long feed, ads placed past the 47th row are still shown as ad views. */
    @Test
    public void adsFarDownALongFeedAreShownAsAdViews() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        activity.setContentView(list);
        final Feed feed = new Feed();
        feed.start = 50;
        List<BaseModel> rows = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            rows.add(new Row("第" + i + "条"));
        }
        feed.setData(rows);
        list.setAdapter(feed);

        poll(15000, () -> feed.getItemCount() >= 62);
        assertTrue(feed.getData().get(50) instanceof AdModel);
        layoutManager.scrollToPositionWithOffset(50, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(layoutManager.findViewByPosition(50) instanceof AdView);
    }
}
