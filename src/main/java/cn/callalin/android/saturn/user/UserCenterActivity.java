package cn.callalin.android.saturn.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.api.UserApi;
import cn.callalin.android.saturn.api.data.UserSimpleJsonData;
import cn.callalin.android.saturn.topic.view.LatestMyAskView;
import cn.callalin.android.saturn.topic.view.LatestReplyView;
import cn.callalin.android.saturn.util.AvatarLoader;
import cn.callalin.android.saturn.view.AvatarViewUserCenterImpl;
import cn.callalin.android.saturn.view.UserNameViewImpl;

/**
 * A community user's page, opened by {@link UserCenterNavigator#URL_USER_CENTER} (userId,
 * showMenu): avatar and name; on one's own page the follow counts, the latest questions and the
 * app-user card; on another's the follow and chat bar; the user's latest replies.
 */
public class UserCenterActivity extends CallalinActivity {
    static final String EXTRA_USER_ID = "userId";
    static final String EXTRA_SHOW_MENU = "showMenu";

    /** Registers the user-page route; the module's start calls it. */
    public static void registerRoute() {
        ActivityRouter.register(UserCenterNavigator.URL_USER_CENTER, new ActivityStarter.RouteHandler() {
            @Override
            public boolean start(Context context, String url) {
                Uri uri = Uri.parse(url);
                String userId = uri.getQueryParameter(EXTRA_USER_ID);
                if (userId == null || userId.length() == 0) {
                    return false;
                }
                Intent intent = new Intent(context, UserCenterActivity.class);
                intent.putExtra(EXTRA_USER_ID, userId);
                intent.putExtra(EXTRA_SHOW_MENU, !"false".equals(uri.getQueryParameter(EXTRA_SHOW_MENU)));
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        });
    }

    private AvatarViewUserCenterImpl avatarView;
    private UserNameViewImpl userNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        AuthUser me = AccountManager.getInstance().getCurrentUser();
        boolean self = me != null && me.getCallalinId() != null && me.getCallalinId().equalsIgnoreCase(userId);
        setTitle("个人主页");

        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(root);
        avatarView = new AvatarViewUserCenterImpl(this);
        root.addView(avatarView);
        userNameView = new UserNameViewImpl(this);
        root.addView(userNameView);
        if (self) {
            root.addView(new UserHostModeBar(this));
        } else {
            UserGuestModeBar guestBar = new UserGuestModeBar(this);
            guestBar.setCallalinId(userId);
            if (!getIntent().getBooleanExtra(EXTRA_SHOW_MENU, true)) {
                guestBar.hideChatButton();
            }
            root.addView(guestBar);
        }
        LatestReplyView replyView = new LatestReplyView(this);
        replyView.setCallalinId(userId);
        if (self) {
            LatestMyAskView askView = new LatestMyAskView(this);
            askView.setUserId(userId);
            root.addView(askView);
            askView.refresh();
        }
        root.addView(replyView);
        replyView.refresh();
        if (self) {
            FrameLayout appUser = new FrameLayout(this);
            appUser.setId(android.R.id.content + 2);
            root.addView(appUser);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(appUser.getId(), new AppUserFragment()).commit();
            }
        }
        setContentView(scroll);
        loadUser(userId);
    }

    private void loadUser(final String userId) {
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final UserSimpleJsonData user = new UserApi().getUser(userId);
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (user != null && !isFinishing()) {
                                AvatarLoader.load(avatarView.getAvatar(), user.getAvatar(), 0);
                                avatarView.showStatusIcon(user.getIdentity());
                                userNameView.setUserName(user.getName());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getStatName() {
        return "个人主页";
    }
}
