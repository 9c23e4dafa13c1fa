package com.solvino.qichebaojia.lib.app.common.serial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import server.BackendServer;

/** Serial news: the serial's articles, newest first; a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class SerialNewsActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void articlesOfTheSerialOpenInTheNewsDetail() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SerialEntity serial = new SerialEntity();
        serial.setId(3001);
        serial.setName("朗逸");
        SerialNewsActivity.start(caller, serial);
        SerialNewsActivity activity = Robolectric.buildActivity(SerialNewsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.list_serial_news);
        poll(10000, () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 3);
        int first = list.getHeaderViewsCount();
        assertEquals(3, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        ArticleListEntity newest = (ArticleListEntity) list.getItemAtPosition(first);
        assertEquals("朗逸与卡罗拉怎么选", newest.getTitle());

        list.performItemClick(null, first, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(93002L, opened.getLongExtra(NewsDetailsActivity.EXTRA_ARTICLE_ID, 0));
    }
}
