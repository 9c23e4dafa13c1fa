package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.R;
import server.BackendServer;

/** The car-insurance quote wizard (owner step, company step, priced items) and the daily draw. */
@RunWith(RobolectricTestRunner.class)
public class CheXianWizardTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void ownerAndCompanyLeadToPricedItems() throws Exception {
        // What step 1 stores for the car.
        RuntimeEnvironment.getApplication().getSharedPreferences("chexian_daren", Context.MODE_PRIVATE).edit()
                .putString("year", "2015").putString("price", "15").putString("carno", "京A12345")
                .putString("expiredMonth", "6").putBoolean("isNewCar", false).commit();
        CheXianJiSuanStep2 step2 = Robolectric.buildActivity(CheXianJiSuanStep2.class).setup().get();
        ((EditText) step2.findViewById(R.id.name_input)).setText("王小明");
        ((EditText) step2.findViewById(R.id.mobile_input)).setText("13800138000");
        step2.findViewById(R.id.next_button).performClick();
        Intent toStep3 = shadowOf(step2).getNextStartedActivity();
        assertEquals(CheXianJiSuanStep3.class.getName(), toStep3.getComponent().getClassName());

        CheXianJiSuanStep3 step3 = Robolectric.buildActivity(CheXianJiSuanStep3.class, toStep3).setup().get();
        step3.findViewById(R.id.pingan_button).performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> shadowOf(step3).peekNextStartedActivity() != null);
        Intent toStep4 = shadowOf(step3).getNextStartedActivity();
        assertEquals(CheXianJiSuanStep4.class.getName(), toStep4.getComponent().getClassName());
        assertFalse(toStep4.getParcelableArrayListExtra("__data_item_list__").isEmpty());

        CheXianJiSuanStep4 step4 = Robolectric.buildActivity(CheXianJiSuanStep4.class, toStep4).setup().get();
        assertTrue(((TextView) step4.findViewById(R.id.min_price)).getText().toString().startsWith("¥"));
    }

    @Test
    public void ownerStepRefusesAnInvalidMobile() {
        CheXianJiSuanStep2 step2 = Robolectric.buildActivity(CheXianJiSuanStep2.class).setup().get();
        ((EditText) step2.findViewById(R.id.name_input)).setText("王小明");
        ((EditText) step2.findViewById(R.id.mobile_input)).setText("1234");
        step2.findViewById(R.id.next_button).performClick();
        assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void oneDrawADay() throws Exception {
        CheXianJiSuanStep3 step3 = Robolectric.buildActivity(CheXianJiSuanStep3.class).setup().get();
        step3.findViewById(R.id.prize_button).performClick();
        Intent toPrize = shadowOf(step3).getNextStartedActivity();
        assertNotNull(toPrize);
        CheXianPrize prize = Robolectric.buildActivity(CheXianPrize.class, toPrize).setup().get();
        // The title bar comes first, the page under it.
        int[] title = new int[2];
        int[] draw = new int[2];
        prize.findViewById(R.id.title_text).getLocationInWindow(title);
        prize.drawButton.getLocationInWindow(draw);
        assertTrue(title[1] < draw[1]);
        prize.findViewById(R.id.draw_button).performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> prize.resultText.getVisibility() == View.VISIBLE && prize.drawButton.isEnabled());
        // The line under the number names the number drawn, and shows.
        int drawn = prize.getPreferences(Context.MODE_PRIVATE).getInt("checkNumber", 0);
        assertTrue(start.TestSupport.showsText(prize.getWindow().getDecorView(), "您今天抽到的号码是 " + drawn + "，请明天再来。"));
        prize.findViewById(R.id.draw_button).performClick();
        assertEquals("您今天已经抽过奖了，请明天再来。", ShadowToast.getTextOfLatestToast());
        // Reopened the same day, the result stays.
        CheXianPrize again = Robolectric.buildActivity(CheXianPrize.class, toPrize).setup().get();
        assertEquals(View.VISIBLE, again.resultText.getVisibility());
    }
}
