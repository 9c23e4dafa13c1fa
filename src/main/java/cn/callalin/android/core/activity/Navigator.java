package cn.callalin.android.core.activity;

/**
 * Opens a URL the way {@link ActivityRouter#navigate(String)} does.
 */
public final class Navigator {

    private Navigator() {
    }

    public static boolean navigate(String url) {
        return ActivityRouter.navigate(url);
    }
}
