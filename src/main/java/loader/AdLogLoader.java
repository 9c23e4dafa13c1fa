/*
 * Turns stored ad logs and debug settings into flat lists of row models for the debug screens.
 * Each public static method queries the AdLogDatabase singleton or DebugSettings. It wraps the
 * results in AdLogBaseModel subtypes and returns one page or view's worth of rows. The paging
 * methods treat a page of zero or less as page 1. No state is kept between calls.
 */
package loader;

import android.support.annotation.RestrictTo;

import ad.debug.DebugSettings;
import advert.tracking.AdTracker;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.egg.db.AdLogDatabase;
import cn.callalin.android.sdk.advert.egg.db.AdLogEntity;
import cn.callalin.android.sdk.advert.egg.model.AdIdMappingModel;
import cn.callalin.android.sdk.advert.egg.model.AdImageDataModel;
import cn.callalin.android.sdk.advert.egg.model.AdLogBaseModel;
import cn.callalin.android.sdk.advert.egg.model.AdLogDetailCountModel;
import cn.callalin.android.sdk.advert.egg.model.AdLogDetailModel;
import cn.callalin.android.sdk.advert.egg.model.AdLogGroupModel;
import cn.callalin.android.sdk.advert.egg.model.AdTextDataModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdLogLoader {

    private AdLogLoader() {
    }

    /**
     * Builds one page of group rows, one per space id. The row whose id equals defaultSelectedAdId
     * is flagged selected and moved to index 0. Example: ids [3, 7, 9] with selected 7 give rows 7
     * (selected), 3, 9. The selected row only rises to the top when its id falls on the requested
     * page. If that id appeared twice, only one selected row would remain.
     */
    public static List<AdLogBaseModel> loadGroupPage(PageModel pageModel, int defaultSelectedAdId) {
        int page = pageModel.getPage();
        // The clamped value is used for the query only; pageModel itself is left unchanged.
        if (pageModel.getPage() <= 0) {
            page = 1;
        }
        List<Integer> spaceIds = AdLogDatabase.getInstance().listSpaceIds(page, pageModel.getPageSize());
        if (CollectionUtils.isEmpty(spaceIds)) {
            return Collections.emptyList();
        }

        List<AdLogBaseModel> result = new ArrayList<>();
        AdLogGroupModel defaultSelectedModel = null;

        // The selected group is moved to the top
        for (int id : spaceIds) {
            if (id == defaultSelectedAdId) {
                defaultSelectedModel = new AdLogGroupModel(id, true);
                continue;
            }
            result.add(new AdLogGroupModel(id, false));
        }

        // Inserting after the loop keeps the remaining ids in the order the database returned
        // them.
        if (defaultSelectedModel != null) {
            result.add(0, defaultSelectedModel);
        }
        return result;
    }

    /**
     * Returns one page of log rows for a space, filtered by the given types. Page 1 also starts
     * with a single count row, so callers receive two model types. An empty page, page 1 included,
     * returns an empty list with no count row.
     */
    public static List<AdLogBaseModel> loadDetailPage(
            int spaceId,
            List<AdLogType> types,
            PageModel pageModel) {
        int page = pageModel.getPage();
        if (pageModel.getPage() <= 0) {
            page = 1;
        }

        List<AdLogEntity> logs = AdLogDatabase.getInstance().queryLogs(spaceId, types, page, pageModel.getPageSize());
        if (CollectionUtils.isEmpty(logs)) {
            return Collections.emptyList();
        }

        List<AdLogBaseModel> result = new ArrayList<>();
        if (page == 1) {
            // LinkedHashMap keeps the counts in enum declaration order, which is the order
            // LogCountPresenter prints them. The types filter does not apply here: every type
            // except TYPE_DB_DATA is counted, and each long count is cast to int.
            Map<AdLogType, Integer> logCountMap = new LinkedHashMap<>();
            for (AdLogType type : AdLogType.values()) {
                if (type == AdLogType.TYPE_DB_DATA) {
                    continue;
                }
                logCountMap.put(type, (int) AdLogDatabase.getInstance().countBySpaceAndType(spaceId, type));
            }
            //添加第一个item应该是各个类型的日志的列表
            result.add(new AdLogDetailCountModel(logCountMap));
        }

        for (AdLogEntity entity : logs) {
            result.add(new AdLogDetailModel(entity, spaceId));
        }
        return result;
    }

    /**
     * Renders the newest DB-data log of a space as rows. Ad-level fields come first. Then, for
     * each AdItem, come a numbered separator, its image rows (or a no-image note) and its fields.
     * A missing log, or JSON that fastjson fails to parse or parses to null, yields an empty list.
     */
    public static List<AdLogBaseModel> loadAdInfo(int spaceId) {
        AdLogEntity entity = AdLogDatabase.getInstance().getLatestDbDataLog(spaceId);
        if (entity == null) {
            return Collections.emptyList();
        }
        Ad ad = null;
        // Any parse exception is swallowed, so a bad stored payload simply shows no rows.
        try {
            ad = JSON.parseObject(entity.getAdJson(), Ad.class);
        } catch (Exception e) {
            //ignore
        }
        if (ad == null) {
            return Collections.emptyList();
        }

        List<AdLogBaseModel> result = new ArrayList<>();

        result.add(new AdTextDataModel("广告位:" + ad.getId()));
        result.add(new AdTextDataModel("检查时间:" + formatDuration(ad.getCheckTime())));
        result.add(new AdTextDataModel("缓存时间:" + formatDuration(ad.getCacheTime())));
        result.add(new AdTextDataModel("closeable:" + ad.isCloseable()));
        if (StringUtils.isNotEmpty(ad.getExtra())) {
            result.add(new AdTextDataModel("extra:" + ad.getExtra()));
        }

        // With no items, the ad-level rows are still returned, ending with a no-items note.
        if (CollectionUtils.isEmpty(ad.getList())) {
            result.add(new AdTextDataModel("没有任何广告条目数据"));
            return result;
        }

        int i = 1;
        for (AdItem adItem : ad.getList()) {
            // The post-increment prints the current number before advancing, so items are numbered
            // from 1.
            result.add(new AdTextDataModel("--------------第" + i++ + "条----------------"));

            result.add(new AdTextDataModel("广告Id：" + adItem.getAdvertId()));
            result.add(new AdTextDataModel("资源Id：" + adItem.getResourceId()));
            List<AdItemImages> images = adItem.getAllImagesAndSizeFromNet(false);
            if (CollectionUtils.isNotEmpty(images)) {
                for (AdItemImages image : images) {
                    result.add(new AdImageDataModel(image.getImage()));
                }
            } else {
                result.add(new AdTextDataModel("没有任何图片数据))"));
            }

            // Optional fields (er above zero, non-empty extra, non-null time infos and nested
            // objects) only get a row when present, so row counts differ between items.
            if (adItem.getEr() > 0) {
                result.add(new AdTextDataModel("ecr：" + adItem.getEr()));
            }

            result.add(new AdTextDataModel("type:" + adItem.getType()));
            result.add(new AdTextDataModel("title:" + adItem.getTitle()));
            result.add(new AdTextDataModel("label:" + adItem.getLabel()));
            result.add(new AdTextDataModel("description:" + adItem.getDescription()));
            if (adItem.getStartTimeInfo() != null) {
                result.add(new AdTextDataModel("startTimeInfo:" + adItem.getStartTimeInfo()));
            }
            if (adItem.getExpiredTimeInfo() != null) {
                result.add(new AdTextDataModel("expiredTimeInfo:" + adItem.getExpiredTimeInfo()));
            }

            result.add(new AdTextDataModel("track:" + adItem.getTrack()));
            result.add(new AdTextDataModel("showDuration:" + formatDuration(adItem.getShowDuration())));
            result.add(new AdTextDataModel("adCreateTime:" + adItem.getAdCreateTime()));
            result.add(new AdTextDataModel("adShowTime:" + adItem.getAdShowTime()));
            result.add(new AdTextDataModel("displayOrder:" + adItem.getDisplayOrder()));
            result.add(new AdTextDataModel("uniqKey:" + adItem.getUniqKey()));
            result.add(new AdTextDataModel("clickUrl:" + AdTracker.getActionText(adItem)));
            if (StringUtils.isNotEmpty(adItem.getExtra())) {
                result.add(new AdTextDataModel("extra:" + adItem.getExtra()));
            }

            if (adItem.getRedDot() != null) {
                // Nested objects are serialized back to JSON text with fastjson for display.
                result.add(new AdTextDataModel("redDot:" + JSON.toJSONString(adItem.getRedDot())));
            }
            if (adItem.getOutsideStatistics() != null) {
                result.add(new AdTextDataModel("outsideStatistics:" + JSON.toJSONString(adItem.getOutsideStatistics())));
            }
            if (adItem.getCondition() != null) {
                result.add(new AdTextDataModel("condition:" + JSON.toJSONString(adItem.getCondition())));
            }
            if (adItem.getContent() != null) {
                result.add(new AdTextDataModel("content:" + JSON.toJSONString(adItem.getContent())));
            }
        }

        return result;
    }

    // Up to 60 is shown as seconds, larger values as whole minutes
    private static String formatDuration(long millis) {
        // Example: 45 gives 45秒, 60 gives 60秒, 90 gives 1分 and 150 gives 2分, since integer
        // division drops the remainder.
        if (millis <= 60) {
            return millis + "秒";
        }
        return (millis / 60) + "分";
    }

    /**
     * Lists DebugSettings id replacements as mapping rows, in the map's iteration order. Unlike
     * the other loaders, it returns null rather than an empty list when there are none, so callers
     * must check for null.
     */
    public static List<AdLogBaseModel> loadIdMappings() {
        Map<String, Integer> map = DebugSettings.getInstance().getReplacements();
        if (CollectionUtils.isMapEmpty(map)) {
            return null;
        }

        List<AdLogBaseModel> result = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            result.add(new AdIdMappingModel(entry.getKey(), entry.getValue()));
        }

        return result;
    }
}
