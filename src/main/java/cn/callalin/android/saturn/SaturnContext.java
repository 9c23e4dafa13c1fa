package cn.callalin.android.saturn;

import java.util.List;

import cn.callalin.android.saturn.api.ClubApi;
import cn.callalin.android.saturn.api.data.list.ClubListJsonData;

/** Which app hosts the community, and the look and features that follow from it. */
public final class SaturnContext {
    public enum App {
        WEI_ZHANG("违章查询"), JIA_KAO("驾考宝典"), MAI_CHE_BAO_DIAN("买车宝典");

        private final String fullName;

        App(String fullName) {
            this.fullName = fullName;
        }

        public String getFullName() {
            return fullName;
        }
    }

    private static final SaturnContext INSTANCE = new SaturnContext();
    private static App app = App.WEI_ZHANG;

    private SaturnContext() {
    }

    public static SaturnContext getInstance() {
        return INSTANCE;
    }

    public static void setApp(App hostApp) {
        app = hostApp;
    }

    public static App getApp() {
        return app;
    }

    public static App getAppConfig() {
        return app;
    }

    public static String getTitle() {
        return "车友社区";
    }

    public static String getAskClubStatName() {
        return app.getFullName() + "-问答车友会";
    }

    public static boolean isChatEnabled() {
        return app != App.MAI_CHE_BAO_DIAN;
    }

    public static int getTitleBarIconResId() {
        return R.drawable.saturn__title_bar_icon;
    }

    public static int getMoreMenuImageResId() {
        return R.drawable.saturn__pop_menu_more;
    }

    public static int getTitleTextSizeResId() {
        return R.dimen.saturn__g_text_size_large;
    }

    public static int getTitleTextColorResId() {
        return R.color.saturn__title_text;
    }

    public static int getTitleBarBackgroundResId() {
        return R.color.saturn__title_bar_bg;
    }

    /** The clubs a topic can be moved to (loaded from the service). */
    public List<ClubListJsonData> getClubList() throws Exception {
        return new ClubApi().getClubList();
    }
}
