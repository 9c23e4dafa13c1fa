package feedback.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.feedback.lib.feedbacklist.view.FeedbackListItemLayoutView;

/** Feedback list rows: the content and its time, and the reply only where there is one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListAdapterTest {

    private static FeedbackBean feedback(String content, String reply) {
        FeedbackBean bean = new FeedbackBean();
        bean.setContent(content);
        bean.setCreateTime(0L);
        bean.setReply(reply);
        return bean;
    }

    @Test
    public void rowsShowContentAndOnlyGivenReplies() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        FeedbackListAdapter adapter = new FeedbackListAdapter();
        adapter.setDataList(Arrays.asList(feedback("查询结果不更新", "已修复，请更新到最新版"), feedback("希望增加年检提醒", null)));
        list.setAdapter(adapter);

        FeedbackListItemLayoutView answered = (FeedbackListItemLayoutView) adapter.getView(0, null, list);
        assertEquals("查询结果不更新", answered.getContentView().getText().toString());
        assertEquals(View.VISIBLE, answered.getReplyView().getVisibility());
        assertEquals("回复：已修复，请更新到最新版", answered.getReplyView().getText().toString());

        FeedbackListItemLayoutView open = (FeedbackListItemLayoutView) adapter.getView(1, answered, list);
        assertEquals("希望增加年检提醒", open.getContentView().getText().toString());
        assertEquals(View.GONE, open.getReplyView().getVisibility());
    }
}
