package cn.callalin.android.saturn.utils;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.utils.EventUtils;
import cn.callalin.android.saturn.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.helper.ListScrollHelper;

/** Small helpers of the community pages: dialogs, sizes, statistics, load-more state. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static AlertDialog.Builder createDialog(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * AppConfig.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "1,2,3" of the ids. */
    public static String joinIds(Long[] ids) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /** Counts a community statistic event. */
    public static void onEvent(String event) {
        EventUtils.onEvent("社区", event, null, 0L);
    }

    /** The list's footer after a page: more to load, or the end. */
    public static void updateLoadMore(ListScrollHelper helper, List<CommentListJsonData> page, boolean hasMore) {
        if (helper != null) {
            helper.setHasMore(hasMore && page != null && !page.isEmpty());
        }
    }
}
