/*
 * Picks which of four start-up layout configurations to build for an ad item. A debug start-up
 * mode, when set to one of four values, forces the matching style. Otherwise the item is classed
 * as video or image, and the height-to-width ratio of its media or of its first image decides
 * between a small and a large layout. Every path returns one of the four static configs and falls
 * back to a large style whenever data is missing, so callers never receive null.
 */
package startup.ad;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.ad.AdItemStartUpLargeVideoViewImpl;
import cn.callalin.android.sdk.advert.ad.AdItemStartUpSmallVideoViewImpl;
import cn.callalin.android.sdk.advert.ad.AdItemStartUpSmallViewImpl;
import cn.callalin.android.sdk.advert.ad.AdItemStartUpViewImpl;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdOptionsStartupImpl;
import cn.callalin.android.sdk.advert.ad.AdViewBuilder;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.egg.data.StartUpMode;

import java.util.List;

import ad.debug.AdLogger;
import ad.debug.DebugSettings;

/**
 * 启动广告式样选择类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class StartUpStyleChooser {

    private static final float RATIO_LOW = 0.2f;
    private static final float RATIO_MID = 0.4f;
    private static final float RATIO_HIGH = 1.472f;
    private static final float RATIO_MAX = 1.86f;

    /**
     * Each config pairs a view implementation class with a layout, the close-button container id
     * and a content view id. The four differ only in class, layout and content id; only the large
     * image style uses the image view id.
     */
    private static final AdViewBuilder.AdStyleConfig LARGE_STYLE
            = new AdViewBuilder.AdStyleConfig(AdItemStartUpViewImpl.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup,
            R.id.closeLayout,
            R.id.imageView,
            AdViewBuilder.AdStyleConfig.FLAG_DEFAULT
    );
    /**
     * The small image layout is the only one for which ViewHandlerFactory returns an image-fitting
     * handler.
     */
    private static final AdViewBuilder.AdStyleConfig SMALL_STYLE
            = new AdViewBuilder.AdStyleConfig(AdItemStartUpSmallViewImpl.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup_small,
            R.id.closeLayout,
            R.id.topContainer,
            AdViewBuilder.AdStyleConfig.FLAG_DEFAULT
    );
    private static final AdViewBuilder.AdStyleConfig SMALL_VIDEO_STYLE
            = new AdViewBuilder.AdStyleConfig(AdItemStartUpSmallVideoViewImpl.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup_video_small,
            R.id.closeLayout,
            R.id.topContainer,
            AdViewBuilder.AdStyleConfig.FLAG_DEFAULT
    );
    private static final AdViewBuilder.AdStyleConfig LARGE_VIDEO_STYLE
            = new AdViewBuilder.AdStyleConfig(AdItemStartUpLargeVideoViewImpl.class,
            AdOptions.Style.STARTUP,
            R.layout.adsdk__ad_startup_video_large,
            R.id.closeLayout,
            R.id.topContainer,
            AdViewBuilder.AdStyleConfig.FLAG_DEFAULT
    );

    @NonNull
    public static AdViewBuilder.AdStyleConfig chooseStyle(AdItem adItem, AdOptions adOptions) {
        AdViewBuilder.AdStyleConfig layoutResult;
        // The debug override is checked before any item data, so a set mode wins even for a
        // mismatched item, for example VIDEO_SMALL applied to an image ad. Each branch logs which
        // mode forced the choice.
        if (DebugSettings.getInstance().getStartUpMode() == StartUpMode.LARGE) {
            AdLogger.logAdItem(adItem, "start up:Large mode for debug config", new AdLogType[]{AdLogType.DEBUG});
            layoutResult = LARGE_STYLE;
        } else if (DebugSettings.getInstance().getStartUpMode() == StartUpMode.SMALL) {
            AdLogger.logAdItem(adItem, "start up:Small mode for debug config", new AdLogType[]{AdLogType.DEBUG});
            layoutResult = SMALL_STYLE;
        } else if (DebugSettings.getInstance().getStartUpMode() == StartUpMode.VIDEO_LARGE) {
            AdLogger.logAdItem(adItem, "start up:large video mode for debug config", new AdLogType[]{AdLogType.DEBUG});
            layoutResult = LARGE_VIDEO_STYLE;
        } else if (DebugSettings.getInstance().getStartUpMode() == StartUpMode.VIDEO_SMALL) {
            AdLogger.logAdItem(adItem, "start up:Small video mode for debug config", new AdLogType[]{AdLogType.DEBUG});
            layoutResult = SMALL_VIDEO_STYLE;
        } else {
            // When no debug mode matched, the media type alone decides between the video and image
            // choosers.
            if (isVideoItem(adItem)) {
                layoutResult = chooseVideoStyle(adItem, adOptions);
            } else {
                layoutResult = chooseImageStyle(adItem, adOptions);
            }
        }
        return layoutResult;
    }

    /**
     * True only when the item, its content and its media all exist and the media type equals the
     * string video. A null anywhere along that chain, an empty type or any other value counts as
     * an image.
     */
    private static boolean isVideoItem(AdItem adItem) {
        boolean result = false;
        if (adItem != null && adItem.getContent() != null && adItem.getContent().getMedia() != null) {
            AdItemMedia adItemMedia = adItem.getContent().getMedia();
            if (StringUtils.isNotEmpty(adItemMedia.getType())) {
                if (adItemMedia.getType().equals("video")) {
                    result = true;
                }
            }
        }
        return result;
    }

    @NonNull
    private static AdViewBuilder.AdStyleConfig chooseVideoStyle(AdItem adItem, AdOptions adOptions) {
        AdViewBuilder.AdStyleConfig style;
        // A missing item, missing media, or options that are not the start-up implementation fall
        // back to the large video layout.
        if (adItem == null || adItem.getContent().getMedia() == null || adOptions == null || !(adOptions instanceof AdOptionsStartupImpl)) {
            style = LARGE_VIDEO_STYLE;
        } else {
            int width = adItem.getContent().getMedia().getWidth();
            int height = adItem.getContent().getMedia().getHeight();
            // The ratio is height over width. A 1280x720 video gives 720/1280 = 0.5625, which is
            // below 1.3, so it gets the small video layout; a 720x1280 one gives about 1.78 and
            // stays large. A non-positive height also means large.
            if (height <= 0) {
                style = LARGE_VIDEO_STYLE;
            } else if (height * 1.0f / width < 1.3) {
                style = SMALL_VIDEO_STYLE;
            } else {
                style = LARGE_VIDEO_STYLE;
            }
        }
        return style;
    }

    @NonNull
    private static AdViewBuilder.AdStyleConfig chooseImageStyle(AdItem adItem, AdOptions adOptions) {
        AdViewBuilder.AdStyleConfig style;
        // Applies the same fallback rule as the video chooser, yielding the large image layout.
        if (adItem == null || adOptions == null || !(adOptions instanceof AdOptionsStartupImpl)) {
            style = LARGE_STYLE;
        } else {
            List<AdItemImages> allImages = adItem.getAllImages();
            if (CollectionUtils.isEmpty(allImages)) {
                AdLogger.logAdItem(adItem, "start up: use large mode for AdItemImages not found from item", new AdLogType[]{AdLogType.DEBUG});
                style = LARGE_STYLE;
            } else {
                // Only the first image is measured. A null entry, or a zero width or height,
                // cannot give a ratio, so the method logs and uses the large layout.
                AdItemImages imagesData = allImages.get(0);
                if (imagesData == null || imagesData.getWidth() == 0 || imagesData.getHeight() == 0) {
                    AdLogger.logAdItem(adItem, "start up:layout creator found invalid image.", new AdLogType[]{AdLogType.DEBUG});
                    style = LARGE_STYLE;
                } else {
                    float ratio = imagesData.getHeight() * 1.0f / imagesData.getWidth();
                    if (ratio == 0) {
                        style = LARGE_STYLE;
                    } else if (ratio <= 1.3) {
                        style = SMALL_STYLE;
                    } else {
                        style = LARGE_STYLE;
                    }
                }
            }
        }
        return style;
    }

}
