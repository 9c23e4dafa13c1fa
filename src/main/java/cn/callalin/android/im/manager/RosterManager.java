package cn.callalin.android.im.manager;

/** The user's blacklist. */
public abstract class RosterManager implements Manager {
    @Override
    public void onAfterInit(android.content.Context context) {
    }

    public abstract void getBlackList(ResultCallback<String[]> callback);

    public abstract void isInBlackList(String userId, ResultCallback<Boolean> callback);

    public abstract void addToBlacklist(String userId, OperationCallback callback);

    public abstract void removeFromBlackList(String userId, OperationCallback callback);
}
