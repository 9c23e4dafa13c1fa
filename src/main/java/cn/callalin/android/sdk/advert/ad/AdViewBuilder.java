/*
 * Turns an ad snapshot into page views. buildViewInfos wraps each AdItem in a lazy ViewProvider,
 * and createItemView builds that item's AdItemView when the page is materialized. The view comes
 * from the options' custom factory if it returns non-null. Otherwise getStyleConfig picks an
 * AdStyleConfig, its view class is instantiated through a Context constructor, and the config's
 * layout is inflated into it. The AdOptions style drives the choice, the item's video, image or
 * multi-image nature picks a variant, and Style.UNKNOWN defers to the ad data.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.view.LayoutInflater;
import android.view.View;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.ad.AdOptions.Style;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.priv.banner.AdItemBannerVideoImpl;
import cn.callalin.android.sdk.advert.priv.flow.AdItemFlowVideoImpl;
import cn.callalin.android.sdk.advert.priv.item.dialog.AdItemDialogImageTextInner;

import ad.view.AdViewSnapshot;
import startup.ad.StartUpStyleChooser;
import advert.support.AdUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告View构建器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdViewBuilder {

    /**
     * Immutable description of one rendering style: the AdItemView subclass to create, the layout
     * inflated into it, two view ids and flags. The built-in styles pass 0 where they set no id.
     */
    public static class AdStyleConfig {
        /**
         * Flag values carried in flags. Every built-in style that sets a primary view id passes
         * FLAG_DEFAULT, and the rest pass 0.
         */
        public static int FLAG_ALTERNATE = 2;
        public static int FLAG_DEFAULT = 1;
        @LayoutRes
        private int layoutResId;
        @IdRes
        private int primaryViewId;
        private Class<? extends AdItemView> viewClass;
        /**
         * Every built-in style passes 0 here.
         */
        @IdRes
        private int secondaryViewId;
        private int flags;
        private Style style;

        public AdStyleConfig(Class<? extends AdItemView> viewClass, Style style, @LayoutRes int layoutResId, @IdRes int primaryVidewId,
                             @IdRes int secondaryViewId, int flags) {
            this.layoutResId = layoutResId;
            this.primaryViewId = primaryVidewId;
            this.viewClass = viewClass;
            this.secondaryViewId = secondaryViewId;
            this.flags = flags;
            this.style = style;
        }

        public Style getStyle() {
            return style;
        }

        public int getSecondaryViewId() {
            return secondaryViewId;
        }

        public int getPrimaryViewId() {
            return primaryViewId;
        }

        public int getFlags() {
            return flags;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public Class<? extends AdItemView> getViewClass() {
            return viewClass;
        }
    }

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static AdViewBuilder instance;

    private AdViewBuilder() {
    }

    /**
     * The builder has no per-instance fields, so every caller shares the same style logic.
     */
    public static AdViewBuilder getInstance() {
        if (null == instance) {
            instance = new AdViewBuilder();
        }
        return instance;
    }

    /**
     * Builds one ViewInfo per AdItem in list order, with the list index as its position, so page i
     * maps to item i. Views are not created here; each is deferred to its provider. A missing ad
     * gives an empty list.
     */
    List<AdView.ViewInfo> buildViewInfos(final AdViewSnapshot viewSnapshot) {
        List<AdView.ViewInfo> viewInfoList = new ArrayList<>();
        AdItem adItem;
        int position;
        if (viewSnapshot.getAd() == null) {
            return viewInfoList;
        }
        for (position = 0; position < viewSnapshot.getAd().getList().size(); position++) {
            adItem = viewSnapshot.getAd().getList().get(position);
            final AdItem finalAdItem = adItem;
            // Position equals the list index, so the pagers' addViewInfo appends each page in
            // turn: with three items, positions 0, 1 and 2 each match the list size at insertion.
            AdView.ViewInfo viewInfo = new AdView.ViewInfo(new AdView.ViewProvider() {
                @Override
                public View createView() {
                    return getInstance().createItemView(viewSnapshot, finalAdItem);
                }
            }, position, new AdView.AdItemInfo(adItem));
            // Per-item display time, read back later through the pagers' getShowDurationMs2.
            viewInfo.setShowDurationMs(adItem.getShowDurationMs());
            viewInfoList.add(viewInfo);
            // A flat-view style keeps only the first item, so a three-item ad yields one page.
            if (viewSnapshot.getAdOptions().getStyle().isFlatView()) {
                break;
            }
        }
        return viewInfoList;
    }

    /**
     * Builds the AdItemView for one item and applies the item's parameters and background to it. A
     * custom factory view gets no layout inflation here, but it still receives setUpAdParams and
     * the background step, like a built-in view.
     */
    View createItemView(AdViewSnapshot viewSnapshot, AdItem data) {
        View view = null;
        Context context = viewSnapshot.getContext();
        int viewId = viewSnapshot.getAdViewInnerId();
        AdLoader2.AdLoadResult requestResult = viewSnapshot.getRequestResult();
        // A missing request result leaves ad null, and the custom factory and setUpAdParams then
        // receive a null ad.
        Ad ad = requestResult == null ? null : requestResult.ad;
        AdItemView adItemView = null;
        AdOptions adOptions = viewSnapshot.getAdOptions();

        // 自定义AdItemView
        if (null != adOptions.getAdItemCustomFactory()) {
            adItemView = adOptions.getAdItemCustomFactory().createItemView(context, new AdItemHandler(viewId, ad, data, adOptions), adOptions);
        }

        // 框架管理AdItemView
        if (null == adItemView) {
            // Resolved per item, so items of one ad can get different view classes; for example, a
            // video item under IMAGE gets the banner video view.
            Object styleConfig = getStyleConfig(ad, data, adOptions);
            Class<? extends AdItemView> viewClazz = ((AdStyleConfig) styleConfig).getViewClass();
            try {
                // Needs a public constructor taking only a Context. Any reflective failure is
                // printed and becomes the IllegalArgumentException below.
                Constructor constructor = viewClazz.getConstructor(new Class[]{Context.class});
                adItemView = (AdItemView) constructor.newInstance(new Object[]{context});
            } catch (Exception e) {
                e.printStackTrace();
                adItemView = null;
            }
            if (null == adItemView) {
                // The message names the options style, not the style of the resolved config.
                throw new IllegalArgumentException("不支持的style " + adOptions.getStyle().name());
            }
            // Dynamic-layout styles skip inflation, so no child is added to the AdItemView here.
            if (!adOptions.getStyle().isDynamicLayout()) {
                // With attachToRoot false, the AdItemView only supplies layout params, and the
                // child is added explicitly below.
                view = LayoutInflater.from(context).inflate(((AdStyleConfig) styleConfig).getLayoutResId(), adItemView, false);
            }
            if (view != null) {
                // Detached first because ViewGroup.addView throws when the child already has a
                // parent.
                AdUtils.removeFromParent(view);
                adItemView.addView(view);
            }
        }
        adItemView.setUpAdParams(context, viewId, ad, data, adOptions, requestResult);

        // A non-null ad also means requestResult is non-null, because ad was read from it. If the
        // request result holds the bitmap for the first image from getAdImages, it becomes the
        // background; otherwise the background is left as is.
        if (ad != null && data != null && CollectionUtils.isNotEmpty(data.getAllImages())) {
            List<AdItemImages> adImages = new AdItemHandler(viewId, requestResult.ad, data, adOptions).getAdImages();
            if (CollectionUtils.isNotEmpty(adImages)) {
                Bitmap bitmap = requestResult.getBitmap(adImages.get(0).getImage());
                if (bitmap != null) {
                    adItemView.setBackground(new BitmapDrawable(viewSnapshot.getContext().getResources(), bitmap));
                }
            }
        }
        return adItemView;
    }

    /**
     * UNKNOWN lets the ad data choose the style. Any other style comes from the options, with the
     * item only choosing between variants. The result is null for a style that resolveStyle has no
     * case for.
     */
    public AdStyleConfig getStyleConfig(Ad ad, AdItem data, AdOptions adOptions) {
        AdStyleConfig styleConfig = null;
        if (adOptions.getStyle() == Style.UNKNOWN) {
            // Style.UNKNOWN 时根据广告数据决定样式
            styleConfig = resolveDefaultStyle(ad, data, adOptions);
        } else {
            styleConfig = resolveStyle(data, adOptions);
        }
        return styleConfig;
    }

    /**
     * Maps each explicit options style to a config. A video item turns IMAGE_TEXT, the dialogs,
     * IMAGE, FLOAT_IMAGE and GRID into the banner video view, and FLOW, FLOW_NEW and FLOW_NEW_2
     * into the flow video view. TEXT, FLOW_BBX, BANNER_VIDEO and FLOW_VIDEO ignore the item, and a
     * null item takes the non-video branch.
     */
    private AdStyleConfig resolveStyle(AdItem data, AdOptions adOptions) {
        AdStyleConfig styleConfig = null;
        switch (adOptions.getStyle()) {
            case IMAGE_TEXT:
                if (data != null && data.isVideo()) {
                    styleConfig = createBannerVideoStyle();
                } else {
                    styleConfig = new AdStyleConfig(AdItemImageTextViewImpl.class, Style.IMAGE_TEXT,
                            R.layout.adsdk__ad_banner_image_text, R.id.close, 0,
                            AdStyleConfig.FLAG_DEFAULT);
                }
                break;
            // Video is tested before image and multi-image, so an item that is both video and an
            // image ad gets the video view. Everything else falls back to the text dialog. The
            // configs report Style.DIALOG even for DIALOG_IMAGE_TEXT.
            case DIALOG:
            case DIALOG_IMAGE_TEXT:
                if (data != null && data.isVideo()) {
                    styleConfig = createBannerVideoStyle();
                } else if (data != null && data.isImageAd()) {
                    styleConfig = createImageDialogStyle();
                } else if (data != null && data.isMultiImage()) {
                    styleConfig = createMultiImageDialogStyle();
                } else {
                    styleConfig = createTextDialogStyle();
                }
                break;
            case STARTUP:
                // Startup selection is delegated to StartUpStyleChooser with the item and the
                // options.
                styleConfig = StartUpStyleChooser.chooseStyle(data, adOptions);
                break;
            case IMAGE:
                if (data != null && data.isVideo()) {
                    styleConfig = createBannerVideoStyle();
                } else {
                    styleConfig = createImageStyle();
                }
                break;
            case TEXT:
                styleConfig = createTextStyle();
                break;
            case FLOAT_IMAGE:
                if (data != null && data.isVideo()) {
                    styleConfig = createBannerVideoStyle();
                } else {
                    styleConfig = new AdStyleConfig(AdItemFloatImageViewImpl.class, Style.FLOAT_IMAGE,
                            R.layout.adsdk__ad_banner_float_image, R.id.close, 0,
                            AdStyleConfig.FLAG_DEFAULT);
                }
                break;
            case BANNER_VIDEO:
                styleConfig = createBannerVideoStyle();
                break;
            case FLOW:
                if (data != null && data.isVideo()) {
                    styleConfig = createFlowVideoStyle();
                } else {
                    styleConfig = new AdStyleConfig(AdItemFlowImpl.class, Style.FLOW,
                            R.layout.adsdk__ad_flow_impl, R.id.ad_tag, 0,
                            AdStyleConfig.FLAG_DEFAULT);
                }
                break;
            case FLOW_NEW:
                if (data != null && data.isVideo()) {
                    styleConfig = createFlowVideoStyle();
                } else {
                    styleConfig = new AdStyleConfig(AdItemFlowNewImpl.class, Style.FLOW_NEW,
                            R.layout.adsdk__ad_flow_new_impl, R.id.ad_tag, 0,
                            AdStyleConfig.FLAG_DEFAULT);
                }
                break;
            case FLOW_NEW_2:
                if (data != null && data.isVideo()) {
                    styleConfig = createFlowVideoStyle();
                } else {
                    styleConfig = new AdStyleConfig(AdItemFlowNew2Impl.class, Style.FLOW_NEW_2,
                            R.layout.adsdk__ad_flow_new_2_impl, R.id.ad_tag, 0,
                            AdStyleConfig.FLAG_DEFAULT);
                }
                break;
            case FLOW_BBX:
                // This style sets no view ids and no flags.
                styleConfig = new AdStyleConfig(AdItemFlowBBXImpl.class, Style.FLOW_BBX, R.layout.adsdk__ad_flow_bbx_impl,
                        0, 0, 0);
                break;
            case GRID:
                if (data != null && data.isVideo()) {
                    styleConfig = createBannerVideoStyle();
                } else {
                    styleConfig = new AdStyleConfig(AdItemViewGridImpl.class, Style.GRID,
                            0, 0, 0, 0);
                }
                break;
            case FLOW_VIDEO:
                styleConfig = createFlowVideoStyle();
                break;
            // Any style without a case returns a null config.
            default:
                break;
        }
        return styleConfig;
    }

    private AdStyleConfig createMultiImageDialogStyle() {
        return new AdStyleConfig(AdItemDialogImageTextInner.class, Style.DIALOG,
                R.layout.adsdk__ad_dialog_image_text_inner, R.id.close, 0,
                AdStyleConfig.FLAG_DEFAULT);
    }

    @NonNull
    private AdStyleConfig createBannerVideoStyle() {
        return new AdStyleConfig(AdItemBannerVideoImpl.class, Style.BANNER_VIDEO,
                R.layout.adsdk__ad_banner_video_impl, 0, 0,
                0);
    }

    @NonNull
    private AdStyleConfig createFlowVideoStyle() {
        return new AdStyleConfig(AdItemFlowVideoImpl.class, Style.FLOW_VIDEO,
                R.layout.adsdk__ad_flow_video_impl, 0, 0,
                0);
    }

    @NonNull
    private AdStyleConfig createTextStyle() {
        return new AdStyleConfig(AdItemTextViewImpl.class, Style.TEXT,
                R.layout.adsdk__ad_text, R.id.close, 0,
                AdStyleConfig.FLAG_DEFAULT);
    }

    @NonNull
    private AdStyleConfig createImageStyle() {
        return new AdStyleConfig(AdItemImageViewImpl.class, Style.IMAGE,
                R.layout.adsdk__ad_banner_image, R.id.close,
                0, AdStyleConfig.FLAG_DEFAULT);
    }

    @NonNull
    private AdStyleConfig createTextDialogStyle() {
        // The dialog fallback for items that are not video, image or multi-image; unlike the image
        // dialogs, it sets no close id.
        return new AdStyleConfig(AdItemTextDialogViewImpl.class, Style.DIALOG,
                R.layout.adsdk__ad_dialog_text_impl, 0, 0,
                0);
    }

    @NonNull
    private AdStyleConfig createImageDialogStyle() {
        return new AdStyleConfig(AdItemImageDialogViewImpl.class, Style.DIALOG,
                R.layout.adsdk__ad_dialog_image_impl, R.id.close, 0,
                AdStyleConfig.FLAG_DEFAULT);
    }

    @NonNull
    private AdStyleConfig resolveDefaultStyle(Ad ad, AdItem data, AdOptions adOptions) {
        AdStyleConfig styleConfig;
        if (ad.getDialogAdExtra() != null) {
            if (data != null && data.isImageAd()) {
                styleConfig = createImageDialogStyle();
            } else if (data != null && data.isMultiImage()) {
                styleConfig = createMultiImageDialogStyle();
            } else {
                styleConfig = createTextDialogStyle();
            }
        } else if (ad.isStartup()) {
            styleConfig = StartUpStyleChooser.chooseStyle(data, adOptions);
        } else if (data != null && !data.isImageAd()) {
            if (data.isVideo()) {
                styleConfig = createBannerVideoStyle();
            } else {
                styleConfig = createTextStyle();
            }
        } else {
            styleConfig = createImageStyle();
        }
        return styleConfig;
    }
}
