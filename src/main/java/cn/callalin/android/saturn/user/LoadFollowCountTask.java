package cn.callalin.android.saturn.user;

import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.api.FollowApi;
import cn.callalin.android.saturn.api.data.user.FollowCountJsonData;

/** Loads the signed-in user's follow counts and shows them. */
class LoadFollowCountTask implements Runnable {
    private final UserHostModeBar owner;
    private final AuthUser user;

    LoadFollowCountTask(UserHostModeBar owner, AuthUser user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        try {
            final FollowCountJsonData data = new FollowApi().getFollowCount(user.getCallalinId());
            if (data != null) {
                CoreConfig.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.bindCounts(data);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
