/*
 * Static helpers over AdvertDb for stored adverts (t_advert), their items (t_ad_item) and two
 * offline-statistics tables. Adverts and items are matched by space id plus a tag_md5 condition
 * from tagMd5Clause, where an empty tag means the column is NULL. Expiry cleanup removes the items
 * of expired adverts before the adverts themselves.
 */
package advert.dao;

import cn.callalin.android.core.db.Query;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.db.entity.AdItemEntity;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.db.entity.OfflineStatisticsEntity;
import cn.callalin.android.sdk.advert.db.entity.OsOfflineStatistics;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;

import java.util.List;

import ad.debug.AdLogger;
import advert.db.AdvertDb;

public class AdvertDao {

    /**
     * The space id is bound as a parameter while the tag is inlined; space 7 with an empty tag
     * queries space_id='7' and tag_md5 IS NULL.
     */
    public static AdvertEntity findAdvert(int spaceId, String tagMd5) {
        return AdvertDb.getInstance().getDb().queryOne(AdvertEntity.class,
                Query.create("SELECT * FROM t_advert WHERE space_id=? and " + tagMd5Clause(tagMd5), String.valueOf(spaceId)));
    }

    /**
     * Only rows with a positive expired_time older than now count as expired, so 0 or a negative
     * value means no expiry. Each expired advert's items go first by its space and tag, then all
     * expired adverts in one statement; the count returned is what that last delete reports.
     */
    public static int deleteExpiredAds() {
        List<AdvertEntity> list = AdvertDb.getInstance().getDb().queryList(AdvertEntity.class,
                Query.create("select * from t_advert where expired_time>0 AND expired_time<?",
                        String.valueOf(System.currentTimeMillis())));
        if (list != null) {
            for (AdvertEntity entity : list) {
                AdvertDb.getInstance().getDb().delete("t_ad_item", "space_id=? and " + tagMd5Clause(entity.getTagMd5()),
                        new String[]{String.valueOf(entity.getSpaceId())});
                AdLogger.logWithId(entity.getSpaceId(), "delete ad item success", AdLogType.INFO);
            }
        }
        return AdvertDb.getInstance().getDb().delete("t_advert", "expired_time>0 AND expired_time<?",
                new String[]{String.valueOf(System.currentTimeMillis())});
    }

    public static void saveAdItem(AdItemEntity adItemEntity) {
        AdvertDb.getInstance().getDb().insertOrUpdate(adItemEntity);
    }

    /**
     * Items are keyed by space, advert id and tag together.
     */
    public static AdItemEntity findAdItem(long spaceId, long advertId, String tagMd5) {
        return AdvertDb.getInstance().getDb().queryOne(AdItemEntity.class,
                Query.create("select * from t_ad_item where space_id=? AND advert_id=? and " + tagMd5Clause(tagMd5),
                        String.valueOf(spaceId), String.valueOf(advertId)));
    }

    /**
     * Upsert by space and tag: an existing row lends its id to the incoming object so update
     * targets that row; otherwise a new row is inserted. The passed object is modified.
     */
    public static void saveAdvert(AdvertEntity advert) {
        AdvertEntity entity = findAdvert(advert.getSpaceId(), advert.getTagMd5());
        if (entity != null) {
            advert.setId(entity.getId());
            AdvertDb.getInstance().getDb().update(advert);
        } else {
            AdvertDb.getInstance().getDb().insert(advert);
        }
    }

    /**
     * Rows with a NULL track_url are kept too, because NULL NOT LIKE gives NULL rather than true;
     * SQLite's LIKE ignores ASCII case, so an 'HTTPS:' prefix also survives.
     */
    public static void deleteNonHttpStatistics() {
        // Rows whose track_url starts with 'http:' or 'https:' are kept.
        AdvertDb.getInstance().getDb().delete("t_out_side_offline_statistics",
                "track_url NOT LIKE 'http:%' AND track_url NOT LIKE 'https:%'", null);
    }

    /**
     * A null entity is ignored and insert failures are printed, so callers never see an exception.
     */
    public static void saveOfflineStatistics(OfflineStatisticsEntity statisticsEntity) {
        try {
            if (statisticsEntity != null) {
                AdvertDb.getInstance().getDb().insert(statisticsEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<OfflineStatisticsEntity> listOfflineStatistics() {
        return AdvertDb.getInstance().getDb().queryList(OfflineStatisticsEntity.class,
                Query.create("SELECT * FROM t_offline_statistics"));
    }

    /**
     * No where clause or arguments are passed, so the whole table is targeted.
     */
    public static int clearOfflineStatistics() {
        return AdvertDb.getInstance().getDb().deleteEntities(OfflineStatisticsEntity.class, null, null);
    }

    public static List<OsOfflineStatistics> listOutsideStatistics() {
        return AdvertDb.getInstance().getDb().queryList(OsOfflineStatistics.class,
                Query.create("SELECT * FROM t_out_side_offline_statistics"));
    }

    public static int deleteOutsideStatistic(long id) {
        return AdvertDb.getInstance().getDb().delete("t_out_side_offline_statistics",
                " _id=?", new String[]{String.valueOf(id)});
    }

    // builds the tag_md5 condition as a quoted SQL literal, escaping single quotes
    private static String tagMd5Clause(String tagMd5) {
        // Null and empty both map to IS NULL, since = NULL never matches in SQL; a tag such as
        // ab'c becomes tag_md5='ab''c'.
        return StringUtils.isEmpty(tagMd5) ? " tag_md5 IS NULL" : " tag_md5='" + tagMd5.replace("'", "''") + "'";
    }

}
