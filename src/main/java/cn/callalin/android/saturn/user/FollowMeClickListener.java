package cn.callalin.android.saturn.user;

import android.view.View;

import cn.callalin.android.core.activity.ActivityRouter;

/** Opens the list of the signed-in user's followers. */
class FollowMeClickListener implements View.OnClickListener {
    private final UserHostModeBar owner;

    FollowMeClickListener(UserHostModeBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.navigate("http://user.nav.example/user/fans-list");
    }
}
