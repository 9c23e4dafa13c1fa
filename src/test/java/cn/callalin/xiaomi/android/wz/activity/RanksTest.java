package cn.callalin.xiaomi.android.wz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.comment.activity.ReplyCommentLayoutActivity;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.calmetec.activities.CommentListActivity;
import cn.callalin.calmetec.entity.KillerRankEntity;

import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import rank.SecondRankFragment;
import rank.ThirdRankFragment;
import server.BackendServer;
import start.AppStart;
import start.TestSupport;

/**
 * Ranks (ranks/view protocol → RanksActivity.start): the city's totals, hero and killer boards from the
 * violation server; a row opens RankInfoActivity with its entity, which shows the car and the
 * board's hot comments, and opens the full comment list of the same place.
 */
@RunWith(RobolectricTestRunner.class)
public class RanksTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** The header rows of a board page, once its ranking has arrived. */
    private static ViewGroup rowsOf(Fragment page) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (page.getView() != null) {
                ListView list = (ListView) page.getView();
                ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
                if (header != null && header.getChildCount() > 0) {
                    return header;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static Fragment page(RanksActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void heroAndKillerBoardsOpenTheCarDetail() throws Exception {
        CityConfig.setCityCode("110000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RanksActivity.start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        RanksActivity ranks = Robolectric.buildActivity(RanksActivity.class, started).setup().get();
        // 城市排行: the city's totals beside its 18320 violations.
        poll(15000, () -> TestSupport.showsText(ranks.getWindow().getDecorView(), "罚款总额：2931200 元"));
        assertTrue(TestSupport.showsText(ranks.getWindow().getDecorView(), "罚款总额：2931200 元"));
        assertTrue(TestSupport.showsText(ranks.getWindow().getDecorView(), "扣分总数：29312 分"));
        ((ViewPager) ranks.findViewById(R.id.view_pager_content)).setCurrentItem(1, false);

        ViewGroup heroes = rowsOf(page(ranks, SecondRankFragment.class));
        assertNotNull("the hero board never loaded", heroes);
        assertEquals("第 1 名  京N88888  420 天", ((TextView) heroes.getChildAt(0)).getText().toString());

        ViewGroup killers = rowsOf(page(ranks, ThirdRankFragment.class));
        assertNotNull("the killer board never loaded", killers);
        assertEquals("第 1 名  京Q23456  违章 9 次", ((TextView) killers.getChildAt(0)).getText().toString());

        killers.getChildAt(0).performClick();
        Intent detail = shadowOf(ranks).getNextStartedActivity();
        assertEquals(RankInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(RankInfoActivity.RANK_TYPE_KILLER, detail.getIntExtra(RankInfoActivity.EXTRA_RANK_TYPE, -1));

        RankInfoActivity info = Robolectric.buildActivity(RankInfoActivity.class, detail).setup().get();
        assertEquals("京Q23456", ((TextView) info.findViewById(R.id.tv_car_no)).getText().toString());
        // The killer board's hot comments, then the full list of the same place.
        poll(15000, () -> AppStart.visibleTexts(info.getWindow().getDecorView(), new ArrayList<String>()).toString().contains("这扣分速度太吓人了"));
        String shown = AppStart.visibleTexts(info.getWindow().getDecorView(), new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("小李：这扣分速度太吓人了"));
        info.findViewById(R.id.btn_comment_list).performClick();
        Intent list = shadowOf(info).getNextStartedActivity();
        assertEquals("YOUR_KILLER_PLACE_TOKEN", list.getStringExtra("token"));
    }

    private static String shown(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    /** The detail of a killer board car, once its hot comments have loaded. */
    private static RankInfoActivity killerInfo() throws InterruptedException {
        KillerRankEntity killer = new KillerRankEntity();
        killer.setCarno("京Q23456");
        killer.setToken("killer-car-1");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RankInfoActivity.class)
                .putExtra(RankInfoActivity.EXTRA_RANK_TYPE, RankInfoActivity.RANK_TYPE_KILLER)
                .putExtra(RankInfoActivity.EXTRA_RANK_ENTITY, killer);
        RankInfoActivity info = Robolectric.buildActivity(RankInfoActivity.class, detail).setup().get();
        poll(15000, () -> shown(info).contains("这扣分速度太吓人了"));
        return info;
    }

    /** A comment published on another car of the same board joins neither this car's hot comments nor its list. */
    @Test
    public void aCommentOnAnotherCarOfTheBoardStaysOutOfThisCarsComments() throws Exception {
        RankInfoActivity info = killerInfo();
        info.findViewById(R.id.btn_comment_list).performClick();
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        poll(15000, () -> shown(list).contains("这扣分速度太吓人了"));
        CommentListJsonData other = new CommentListJsonData();
        other.setPlaceToken("YOUR_KILLER_PLACE_TOKEN");
        other.setTopic("killer-car-2");
        other.setAuthorName("小王");
        other.setContent("另一辆车的评论");
        LocalBroadcastManager.getInstance(info).sendBroadcast(new Intent(ReplyCommentLayoutActivity.ACTION_COMMENT_SUCCESS)
                .putExtra(ReplyCommentLayoutActivity.EXTRA_COMMENT, other));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(list), shown(list).contains("这扣分速度太吓人了"));
        assertFalse(shown(info), shown(info).contains("另一辆车的评论"));
        assertFalse(shown(list), shown(list).contains("另一辆车的评论"));
    }

    /** A 微信 share of the car takes its text and link from the share server for the server's WeiXin channel. */
    @Test
    public void aWeixinShareOfTheCarGetsTheServersWeixinContent() throws Exception {
        RankInfoActivity info = killerInfo();
        info.findViewById(R.id.btn_share_weixin).performClick();
        poll(15000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("channel=WeiXin&"));
    }
}
