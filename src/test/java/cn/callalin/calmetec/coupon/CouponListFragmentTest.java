package cn.callalin.calmetec.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.xiaomi.android.wz.R;
import server.BackendServer;
import cn.callalin.android.core.config.CallalinConfig;

/** My coupons: the unclaimed and valid tabs list the user's coupons; claiming one moves it to the valid tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponListFragmentTest {

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static CouponListFragment tab(FragmentActivity activity, int type) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("login", true);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "t" + type).commitNow();
        return fragment;
    }

    private static RecyclerView list(CouponListFragment fragment) {
        return fragment.getView().findViewById(R.id.rv_list);
    }

    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void claimingACouponMovesItToTheValidTab() throws Exception {
        AuthUser user = new AuthUser();
        user.setCallalinId("coupon-user");
        AccountManager.getInstance().onLoginSuccess(user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final CouponListFragment unclaimed = tab(activity, 0);
        final CouponListFragment valid = tab(activity, 1);
        waitUntil(30000, () -> list(unclaimed).getAdapter().getItemCount() == 1 && list(valid).getAdapter().getItemCount() == 2);

        RecyclerView rows = list(unclaimed);
        layout(rows);
        View row = rows.getChildAt(0);
        assertEquals("代缴立减券", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        TextView claim = row.findViewById(R.id.tv_use);
        assertEquals("立即领取", claim.getText().toString());
        claim.performClick();

        waitUntil(30000, () -> list(unclaimed).getAdapter().getItemCount() == 0 && list(valid).getAdapter().getItemCount() == 3);
    }

    @Test
    public void signedOutListShowsOnlyTheLoginHint() {
        AccountManager.getInstance().logout();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CouponListFragment valid = tab(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, valid.getView().findViewById(R.id.tv_login2see_detail).getVisibility());
        assertEquals(0, list(valid).getAdapter().getItemCount());
    }
}
