/*
 * Bar for the signed-in user's own page showing how many accounts they follow and how many follow
 * them. reload runs on attach, when the bar becomes visible, and on login or logout events. With
 * no current user, reload hides the bar; otherwise it queues LoadFollowCountTask on CoreConfig's
 * executor, passing this bar and the user. bindCounts writes the two numbers into their text
 * views. Clicks on the two count areas go to MyFollowClickListener and FollowMeClickListener, each
 * given this bar.
 */
package cn.callalin.android.saturn.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.api.data.user.FollowCountJsonData;
import cn.callalin.android.saturn.event.LoginEvent;
import cn.callalin.android.saturn.event.LogoutEvent;
import cn.callalin.android.saturn.event.SaturnEventBus;

public class UserHostModeBar extends FrameLayout {

    private TextView followCountView;
    private TextView followMeCountView;

    /**
     * Not assigned in this class; bindCounts takes its data as an argument instead.
     */
    FollowCountJsonData followCountData;

    public UserHostModeBar(Context context) {
        super(context);
        init();
    }

    public UserHostModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserHostModeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void onEvent(LoginEvent loginEvent) {
        reload();
    }

    public void onEvent(LogoutEvent logoutEvent) {
        reload();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE reloads; INVISIBLE or GONE does nothing. changedView can be
        // this bar or one of its ancestors.
        if (visibility == VISIBLE) {
            reload();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SaturnEventBus.register(this);
        // Fetches fresh counts each time the bar is attached, in addition to the reloads driven by
        // events.
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SaturnEventBus.unregister(this);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__user_host_mode_bar, this);
        followCountView = (TextView) findViewById(R.id.followCount);
        followMeCountView = (TextView) findViewById(R.id.followMeCount);

        findViewById(R.id.my_follow_layout).setOnClickListener(new MyFollowClickListener(this));
        findViewById(R.id.follow_me_layout).setOnClickListener(new FollowMeClickListener(this));
    }

    public void reload() {
        final AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        // With no signed-in user, the bar hides itself; reload never sets it back to VISIBLE.
        if (authUser == null) {
            setVisibility(View.GONE);
        } else {
            CoreConfig.execute(new LoadFollowCountTask(this, authUser));
        }
    }

    /**
     * Counts appear as plain decimal text, so 12 becomes "12". The call sets text on views, so it
     * must run on the UI thread.
     */
    final void bindCounts(FollowCountJsonData data) {
        followCountView.setText(String.valueOf(data.getMyFollowCount()));
        followMeCountView.setText(String.valueOf(data.getFollowMeCount()));
    }

}
