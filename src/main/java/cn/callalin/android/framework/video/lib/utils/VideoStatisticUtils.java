package cn.callalin.android.framework.video.lib.utils;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.config.AdPager;
import cn.callalin.android.core.utils.EventUtils;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

/** Statistics of the video pages, grouped as "短视频". */
public final class VideoStatisticUtils {
    private static final String GROUP = "短视频";

    private VideoStatisticUtils() {
    }

    private static Map<String, Object> params(AdPager page, Video video, String pageName, String from) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("page", page != null ? page.getStatName() : pageName);
        p.put("pageName", pageName);
        p.put("from", from);
        if (video != null) {
            p.put("videoId", video.getId());
        }
        return p;
    }

    public static void onEvent(AdPager page, String event, Video video, String pageName, String from) {
        EventUtils.onEvent(GROUP, event, params(page, video, pageName, from), 0L);
    }

    /** A play, with how long the video was watched. */
    public static void onPlayEvent(AdPager page, String event, Video video, String pageName, long playedMillis, String from) {
        EventUtils.onEvent(GROUP, event, params(page, video, pageName, from), playedMillis);
    }
}
