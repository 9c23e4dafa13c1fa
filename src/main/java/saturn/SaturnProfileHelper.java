package saturn;

import android.app.Activity;
import android.net.Uri;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;

import weizhang.nav.UrlNavigator;

/**
 * 打开车友社区（Saturn）的话题详情和用户主页
 */
public final class SaturnProfileHelper {

    private SaturnProfileHelper() {
    }

    public static void openTopic(long topicId) {
        ActivityRouter.navigate(UrlNavigator.URL_TOPIC_DETAIL + topicId);
    }

    public static void showTopic(String from, BaseTopicData topicData) {
        if (topicData != null) {
            openTopic(topicData.getTopicId());
        }
    }

    /**
     * showConfig 为空时打开当前登录用户的主页；未登录时不打开
     */
    public static void showUserProfile(Activity activity, ShowUserProfileConfig showConfig, EditUserProfileConfig editConfig) {
        String userId = showConfig == null ? null : showConfig.getUserId();
        String nickName = showConfig == null ? null : showConfig.getNickName();
        if (userId == null) {
            AuthUser user = AccountManager.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            userId = user.getCallalinId();
            nickName = user.getNickname();
        }
        ActivityRouter.navigate(UrlNavigator.URL_USER_DETAIL + userId + "&nickName=" + (nickName == null ? "" : Uri.encode(nickName)));
    }
}
