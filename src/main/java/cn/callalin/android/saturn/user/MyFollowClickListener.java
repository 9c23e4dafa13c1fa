package cn.callalin.android.saturn.user;

import android.view.View;

import cn.callalin.android.core.activity.ActivityRouter;

/** Opens the list of users the signed-in user follows. */
class MyFollowClickListener implements View.OnClickListener {
    private final UserHostModeBar owner;

    MyFollowClickListener(UserHostModeBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.navigate("http://user.nav.example/user/follow-list");
    }
}
