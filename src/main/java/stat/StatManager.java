package stat;

import cn.callalin.android.core.utils.LogUtils;

/**
 * Counts the clicks on the bottom tabs that lead to other modules (community, me).
 */
public class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    private int tabClicks;

    public static StatManager getInstance() {
        return INSTANCE;
    }

    private StatManager() {
    }

    public synchronized void onTabClicked() {
        tabClicks++;
        LogUtils.d("StatManager", "tab clicks: " + tabClicks);
    }

    public synchronized int getTabClicks() {
        return tabClicks;
    }
}
