/*
 * Bar shown on another user's page with a follow button and an optional chat button; the whole bar
 * hides when the given id belongs to the signed-in account. setCallalinId stores the id, passes it
 * to the follow button and rechecks visibility. Login and logout events recheck visibility with
 * the stored id. Events arrive only while the bar is attached, because it registers with
 * SaturnEventBus on attach and unregisters on detach.
 */
package cn.callalin.android.saturn.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.event.LoginEvent;
import cn.callalin.android.saturn.event.LogoutEvent;
import cn.callalin.android.saturn.event.SaturnEventBus;
import cn.callalin.android.saturn.ui.FollowButtonLarge;

public class UserGuestModeBar extends FrameLayout {

    private FollowButtonLarge followButton;
    private View chatButton;

    /**
     * Null until setCallalinId is called; the event handlers reuse the last value set.
     */
    String callalinId;

    public UserGuestModeBar(Context context) {
        super(context);
        init();
    }

    public UserGuestModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserGuestModeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
        followButton.setUserId(callalinId);
        updateVisibility(callalinId);
    }

    /**
     * Hides chat regardless of SaturnContext.isChatEnabled(); nothing in this class shows it
     * again.
     */
    public void hideChatButton() {
        chatButton.setVisibility(GONE);
    }

    private View root;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SaturnEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SaturnEventBus.unregister(this);
    }

    public void onEvent(LoginEvent loginEvent) {
        updateVisibility(callalinId);
    }

    public void onEvent(LogoutEvent logoutEvent) {
        updateVisibility(callalinId);
    }

    private void updateVisibility(String callalinId) {
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        // The comparison ignores case, so "AbC" and "abc" match the same account. With nobody
        // signed in, the bar is shown.
        boolean isMyCallalinId = authUser != null
                && authUser.getCallalinId().equalsIgnoreCase(callalinId);
        if (isMyCallalinId) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // Inflating with this bar as parent attaches the layout and returns the bar itself, so
        // hiding root hides the whole bar.
        root = LayoutInflater.from(getContext()).inflate(R.layout.saturn__user_guest_mode_bar, this);
        followButton = (FollowButtonLarge) findViewById(R.id.followButton);
        // callalinId is still null here; setCallalinId supplies the real id.
        followButton.setUserId(callalinId);

        chatButton = findViewById(R.id.chat);
        chatButton.setOnClickListener(new ChatClickListener(this));
        // Chat visibility is decided once here from SaturnContext and is not rechecked on login or
        // logout.
        chatButton.setVisibility(SaturnContext.isChatEnabled() ? VISIBLE : GONE);
    }
}
