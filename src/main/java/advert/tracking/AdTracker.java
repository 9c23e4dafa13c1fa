/*
 * Sends advertising tracking requests of two kinds: internal (mc) requests built from an ad item's
 * track URL, and external (os) requests to each outside-statistics URL whose type matches an
 * OsTrackType. Each URL is built with TrackUrlBuilder, which fills placeholders and appends
 * parameters, and is then fetched with a GET through the shared HttpClient, with each step logged
 * through AdLogger. trackView and trackVideoPlay send on the caller's thread while holding the
 * class lock, whereas trackAsync and sendUrlAsync hand the work to AdExecutor. Failed GET requests
 * are caught and printed or logged, and response streams are closed without being read.
 */
package advert.tracking;

import android.support.annotation.RestrictTo;

import ad.debug.AdLogger;
import advert.support.AdExecutor;
import advert.trackurl.TrackUrlBuilder;
import app.ad.inspect.TouchRecord;
import http.HttpClient;
import http.HttpResponse;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.track.McTrackType;
import cn.callalin.android.sdk.advert.track.OsTrackType;

import java.io.IOException;
import java.io.InputStream;

/**
 * 广告监测服务。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdTracker {

    /**
     * 向外监测地址发送统计请求。
     */
    public static synchronized void trackAsync(final OsTrackType eventType, final AdItem adItem) {
        // A null item is skipped silently; the log line is written on the calling thread, before
        // the request is queued.
        if (adItem != null) {
            AdLogger.logAdItem(adItem, "trackAsync:" + eventType);
            // The runnable calls the synchronized trackOs, so the class lock is taken again on the
            // executor thread rather than held by the caller; -1 as creation time keeps
            // adCreateTime off the URL because the builder only adds positive values.
            AdExecutor.runSafely(new Runnable() {
                @Override
                public void run() {
                    trackOs(eventType, adItem, -1, null);
                }
            });
        }
    }

    /**
     * 记录广告的展示。
     */
    public static synchronized void trackView(AdItem adItem) {
        // The internal request is sent first; because trackMc catches its own failures, the
        // external requests still go out when it fails.
        trackMc(McTrackType.View, adItem, null);
        trackOs(OsTrackType.view, adItem, -1, null);
    }

    /**
     * 记录广告视频Video播放事件。
     */
    public static synchronized void trackVideoPlay(Ad ad, AdItem adItem, long adCreateTime) {
        // Only items whose media type is exactly "video" are tracked; adItem itself must be
        // non-null.
        if ((adItem.getContent() == null || adItem.getContent().getMedia() == null ||
                !"video".equals(adItem.getContent().getMedia().getType()))) {
            return;
        }


        trackMc(McTrackType.Play, adItem, null);
        // Unlike the view event, the play event passes the ad's creation time, which the builder
        // appends as adCreateTime when it is positive.
        trackOs(OsTrackType.play, adItem, adCreateTime, null);
    }

    /**
     * 向对应类型的外部监测地址发送统计请求。
     */
    public static synchronized void trackOs(OsTrackType osType, AdItem adItem, long adCreateTime, TouchRecord viewInfo) {
        trackOsUrls(adItem, osType, adCreateTime, viewInfo);
    }

    private static void trackOsUrls(AdItem adItem, OsTrackType osTrackType, long adCreateTime, TouchRecord viewInfo) {
        // The loop runs only when the item has outside statistics and a type was given; otherwise
        // the method just logs, including when osTrackType is null.
        if (!CollectionUtils.isEmpty(adItem.getOutsideStatistics()) && osTrackType != null) {
            AdLogger.logAdItem(adItem, "Start track " + osTrackType + " urls.", AdLogType.WARN);
            for (AdItemOutsideStatistics statistics : adItem.getOutsideStatistics()) {
                // The enum constant name is compared with the statistic type ignoring case, so
                // OsTrackType.view matches both "view" and "VIEW"; every matching entry is
                // requested in turn.
                if (osTrackType.name().equalsIgnoreCase(statistics.getType())) {
                    String requestUrl = new TrackUrlBuilder(statistics.getOnlineTrack(), null)
                            .setAdCreateTime(adCreateTime)
                            .setViewInfo(viewInfo).build();
                    if (StringUtils.isNotEmpty(requestUrl)) {
                        InputStream result = null;
                        try {
                            AdLogger.logAdItem(adItem, "Track os online of " + osTrackType + ",url is:" + requestUrl, AdLogType.WARN);
                            // The stream is only taken so it can be closed, and its body is never
                            // read; a failure for one URL is printed and the loop moves on to the
                            // next.
                            result = httpClient().httpGetStream(requestUrl);
                            AdLogger.logAdItem(adItem, "Track os online of " + osTrackType + " success", AdLogType.WARN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (result != null) {
                                try {
                                    result.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            AdLogger.logAdItem(adItem, "Os statistics " + osTrackType + " url is empty,forget it.", AdLogType.WARN);
        }
    }

    private static void trackMc(McTrackType mcTrackType, AdItem adItem, TouchRecord viewInfo) {
        if (mcTrackType != null) {
            try {
                // TrackUrlBuilder ignores the track type passed here, so the type does not change
                // the resulting URL.
                String url = new TrackUrlBuilder(adItem.getTrack(), mcTrackType)
                        .setViewInfo(viewInfo)
                        .build();
                // Any exception from building or sending is printed and swallowed here, even
                // though sendUrl itself rethrows.
                sendUrl(adItem, url, "mc online view track");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监测请求汇总处理（包含发送请求，打印日志）
     *
     * @param adItem  对应广告item
     * @param url     请求地址
     * @param message 打印消息
     */
    private static void sendUrl(AdItem adItem, String url, String message) throws Exception {
        // A null URL is skipped without any log line.
        if (url == null) {
            return;
        }
        HttpResponse resp = null;
        try {
            resp = httpClient().httpGet(url);
            AdLogger.logAdItem(adItem, message + "，success! url:" + url, AdLogType.WARN);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.logAdItem(adItem, message + "，fail! url:" + url, AdLogType.WARN);
            // Rethrown after logging so the caller decides what to do; both async wrappers discard
            // it.
            throw e;
        } finally {
            // A response only exists when httpGet returned, and then its stream is closed without
            // the body being read.
            if (resp != null && resp.getInputStream() != null) {
                resp.getInputStream().close();
            }
        }
    }

    /**
     * Works like sendUrl but logs by raw ad id and creation time for callers without an AdItem; it
     * has no null-URL check and prints no stack trace.
     */
    private static void sendUrlWithLog(long adId, long createTime, String url, String message) throws Exception {
        HttpResponse resp = null;
        try {
            resp = httpClient().httpGet(url);
            AdLogger.logRaw(adId, createTime, message + "，success! url:" + url, AdLogType.WARN);
        } catch (Exception e) {
            AdLogger.logRaw(adId, createTime, message + "，fail! url:" + url, AdLogType.WARN);
            throw e;
        } finally {
            if (resp != null && resp.getInputStream() != null) {
                resp.getInputStream().close();
            }
        }
    }

    /**
     * 异步发送Url请求，该方法在内部处理了网络异常。
     */
    public static void sendUrlAsync(final AdItem adItem, final String url, final String message) {
        // The request runs on the AdExecutor instance, and sendUrl has already logged any failure
        // before it is ignored here.
        AdExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendUrl(adItem, url, message);
                } catch (Exception e) {
                    // 忽略异常。
                }
            }
        });
    }

    /**
     * Package-level counterpart for callers that only have an ad id and a creation time.
     */
    static void sendUrlAsync(final long adId, final long createTime, final String url, final String message) {
        AdExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendUrlWithLog(adId, createTime, url, message);
                } catch (Exception e) {
                    // 忽略异常。
                }
            }
        });
    }

    private static HttpClient httpClient() {
        return HttpClient.getInstance();
    }

    /**
     * Returns the action text only when every level down to it is present and the text is
     * non-empty; an empty text also gives null.
     */
    public static String getActionText(AdItem adItem) {
        if (adItem != null && adItem.getContent() != null
                && adItem.getContent().getAction() != null
                && !StringUtils.isEmpty(adItem.getContent().getAction().getText())) {
            return adItem.getContent().getAction().getText();
        }
        return null;
    }

}
