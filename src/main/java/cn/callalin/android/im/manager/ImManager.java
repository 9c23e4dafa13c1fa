package cn.callalin.android.im.manager;

import android.content.Context;

import cn.callalin.android.im.MuContext;
import cn.callalin.android.im.rong.RCImManagerImpl;

/** The IM client's parts (connection, chat, roster) behind one IM service implementation. */
public abstract class ImManager {
    private static ImManager instance;

    private MuContext context;
    private ChatManager chatManager;
    private RosterManager rosterManager;
    private ConnectionManager connectionManager;

    public static synchronized void init(MuContext context) {
        if (instance != null) {
            return;
        }
        ImManager manager = new RCImManagerImpl();
        manager.context = context;
        Context app = context.getApplicationContext();
        manager.onInit(app);
        manager.connectionManager = manager.onCreateConnectionManager();
        manager.chatManager = manager.onCreateChatManager();
        manager.rosterManager = manager.onCreateRosterManager();
        Manager[] parts = {manager.connectionManager, manager.chatManager, manager.rosterManager};
        for (Manager part : parts) {
            part.onInit(app);
        }
        for (Manager part : parts) {
            part.onAfterInit(app);
        }
        instance = manager;
    }

    public static ImManager getInstance() {
        return instance;
    }

    public MuContext getContext() {
        return context;
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    public RosterManager getRosterManager() {
        return rosterManager;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public abstract void onInit(Context context);

    public abstract void onRelease();

    public abstract void logout();

    protected abstract ChatManager onCreateChatManager();

    protected abstract RosterManager onCreateRosterManager();

    protected abstract ConnectionManager onCreateConnectionManager();
}
