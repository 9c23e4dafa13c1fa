package community;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.saturn.owners.model.UserLevelData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's level data from the community server: GET /api/open/user/level.htm?authToken=..
 * on http://saturn.api.example; data is {level, gold, money, avatar, nickname}. Kept until the user
 * changes.
 */
public class UserLevelManager {
    private static final String TAG = "UserLevelManager";
    private static final UserLevelManager INSTANCE = new UserLevelManager();

    private UserLevelData userLevelData;
    private String userToken;

    public static UserLevelManager getInstance() {
        return INSTANCE;
    }

    private UserLevelManager() {
    }

    /**
     * Blocking: the held data of the current user, loaded first when there is none.
     */
    public UserLevelData getUserLevelData() {
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        synchronized (this) {
            if (userLevelData != null && user.getAuthToken() != null && user.getAuthToken().equals(userToken)) {
                return userLevelData;
            }
        }
        return reload();
    }

    /**
     * Blocking: loads the data again; null when nobody is signed in or the request fails.
     */
    public UserLevelData reload() {
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        try {
            UserLevelData data = new Api().fetch(user.getAuthToken());
            synchronized (this) {
                userLevelData = data;
                userToken = user.getAuthToken();
            }
            return data;
        } catch (Exception e) {
            LogUtils.d(TAG, e);
            return null;
        }
    }

    /**
     * List rows of the given topics, in order; null gives an empty list.
     */
    public List<TopicItemViewModel> toViewModels(List<TopicListJsonData> topics) {
        List<TopicItemViewModel> models = new ArrayList<>();
        if (topics != null) {
            for (TopicListJsonData topic : topics) {
                models.add(new TopicItemViewModel(topic));
            }
        }
        return models;
    }

    public synchronized void clear() {
        userLevelData = null;
        userToken = null;
    }

    private static class Api extends BaseApi {
        @Override
        protected String getApiHost() {
            return "http://saturn.api.example";
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        UserLevelData fetch(String authToken) throws Exception {
            return httpGetData("/api/open/user/level.htm?authToken=" + android.net.Uri.encode(authToken), UserLevelData.class);
        }
    }
}
