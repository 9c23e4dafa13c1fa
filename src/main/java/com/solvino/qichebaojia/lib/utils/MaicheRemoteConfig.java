/*
 * Serves each remote-config value by asking ConfigManager for its key, passing the matching value
 * from the local IRemoteConfigLocalValueProvider as the default. The local value therefore applies
 * whenever the store has nothing for that key. Many display flags go through showBasicMode() first
 * and return false, or 0 for showBundle(), while it is on. JSON-valued entries are read as strings
 * and parsed with PriceFormatter. The local value replaces them when parsing gives null or, for
 * lists, an empty result. Several deprecated getters consult neither source and return fixed
 * values.
 */
package com.solvino.qichebaojia.lib.utils;

import cn.callalin.android.core.config.ConfigManager;
import com.alibaba.fastjson.TypeReference;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.api.IRemoteConfigLocalValueProvider;
import com.solvino.qichebaojia.lib.api.IRemoteConfigValueProvider;
import com.solvino.qichebaojia.lib.api.MaicheManager;
import com.solvino.qichebaojia.lib.api.SelectCarEntranceConfig;
import com.solvino.qichebaojia.lib.model.entity.CarLibTopEntranceConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.FirstGuideEntity;
import com.solvino.qichebaojia.lib.model.entity.NewEnergyTopEntrance;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对接配置系统的类，直接操作 {@link IRemoteConfigLocalValueProvider} 和 {@link ConfigManager}
 */
public class MaicheRemoteConfig implements IRemoteConfigValueProvider {

    /**
     * These keys hold JSON strings. Their getters read them with a null default and fall back to
     * the local provider after parsing.
     */
    public static final String KEY_CARLIB_BRAND_TOP_ENTRANCE = "mcbd_carlib_brandlist_topentrance";
    public static final String KEY_FIRST_GUIDANCE = "mcbd_firstguidance";
    public static final String KEY_NEW_ENERGY_TOP_ENTRANCE = "mcbd_newenergy_topentrance";

    /**
     * Loan-button switches. Their getters do not check basic mode, so these can stay on while it
     * is active.
     */
    public static final String KEY_SHOW_FIVE_STEP_LOAN = "mcbd_show_wbgc_inquiry";
    public static final String KEY_SHOW_PHOTO_DETAIL_LOAN = "mcbd_show_photodetail_inquiry";
    public static final String KEY_SHOW_SERIAL_DETAIL_LOAN = "mcbd_loan_button_show_summary";
    public static final String KEY_SHOW_CALCULATOR_LOAN = "mcbd_show_gcjs_inquiry";
    public static final String KEY_SHOW_ASK_PRICE_LOAN = "mcbd_show_xjy_inquiry";

    public static final String KEY_SHOW_DIALOG_AFTER_QUERY = "mcbdsdk_compete_dialog_after_query"; // 询价后弹窗
    public static final String KEY_SHOW_NEWS = "mcbdsdk_show_news"; // 新闻
    @Deprecated
    public static final String KEY_OPEN_SECONDHAND_CAR_DIALOG = "mcbdsdk_open_secondhandcar_dialog"; // 二手车弹窗

    @Deprecated
    public static final String KEY_SELECT_DEALER_COUNT = "mcbdsdk_select_dealer_count"; // 车商可选数目
    public static final String KEY_SHOW_BUNDLE = "mcbdsdk_show_bundle"; // 精品套装

    @Deprecated
    public static final String KEY_SHOW_PHOTO_CATEGORIES = "mcbdsdk_show_photo_categories"; // 照片分类
    public static final String KEY_SHOW_PHOTO_LIST_ASK_PRICE = "mcbdsdk_show_photolist_inquiry"; // 图片页询价按钮
    @Deprecated
    public static final String KEY_SHOW_PHOTO_LIST_COLOR = "mcbdsdk_show_photolist_color"; // 图片页车款颜色选择框
    @Deprecated
    public static final String KEY_SHOW_DNA = "mcbdsdk_show_dna"; // 车型库问答 DNA
    public static final String KEY_SHOW_CAR_SELECTION_GEARBOX = "mcbdsdk_carselection_show_gearbox"; // 条件选车变速箱入口
    @Deprecated
    public static final String KEY_DEALER_SORTING = "mcbdsdk_dealer_sorting"; // 车商排序
    @Deprecated
    public static final String KEY_VEHICLE_COMPARISON = "mcbdsdk_vehicle_comparison"; // 车辆对比
    @Deprecated
    public static final String KEY_SHOW_QUICK_SELECTION = "mcbdsdk_is_show_quick_selection"; // 快速筛选
    public static final String KEY_SHOW_CLUES_ENTRANCE = "mcbdsdk_show_clues_entrance"; // 车系车型入口替换
    public static final String KEY_SHOW_SERIAL_DETAIL_SCORE_INFO = "mcbdsdk_show_carpage_ranking"; //车系详情页评分信息
    public static final String KEY_SHOW_SERIAL_DETAIL_COMMENT = "mcbdsdk_show_car_reviews"; //车系详情页评论信息
    public static final String KEY_SHOW_CAR_DETAIL_CALCULATOR_INFO = "mcbdsdk_show_carpage_loan_info"; //车型详情页计算器信息
    @Deprecated
    public static final String KEY_CALL_IMMEDIATELY_AFTER_QUERY = "mcbdsdk_call_immediately_after_query"; // 询价后立即拨打电话
    public static final String KEY_SELECT_CAR_ENTRANCE = "mcbd_tab_selectcar_entrance"; // 选车入口
    public static final String KEY_SHOW_BUNDLE_AFTER_QUERY = "mcbdsdk_show_bundle_after_query";
    @Deprecated
    public static final String KEY_SHOW_RED_PACKET = "mcbdsdk_is_show_packet"; // 是否显示红包

    public static final String KEY_SHOW_TEST_DRIVE_TIP = "mcbd_show_drivetest"; // 图片页试驾提示
    public static final String KEY_ADD_PARALLEL_IMPORT_SHORTCUT = "mcbd_show_parallel_icon"; // 平行进口车是否添加快捷方式
    public static final String KEY_HOMEPAGE_DISCOUNT = "mcbd_homepage_discount"; // 首页优惠
    public static final String KEY_HOMEPAGE_DISCOUNT_REFRESH_TIME = "mcbd_homepage_discount_refreshtime"; // 首页优惠刷新时间
    public static final String KEY_SHOW_DIALOG_EXIT_DNA_USER_INFO = "mcbd_dna_grxx_tc"; // 退出 DNA 个人信息页时弹窗

    // data domain
    public static final String KEY_DATA_DOMAIN = "mcbdsdk_data_domain";
    public static final String KEY_SHOW_BASIC_MODE = "mcbdsdk_show_basic_mode";
    public static final String KEY_SHOW_USED_CAR = "mcbdsdk_show_used_car"; // 二手车动态配置
    public static final String KEY_PICTURE_NUMBER = "mcbdsdk_pictures_number"; // 车款多少张照片
    public static final String KEY_SHOW_ADVERT = "mcbdsdk_show_ad"; // 广告位动态配置
    public static final String KEY_SHOW_PHONE_CALL = "mcbdsdk_show_phonecall"; // 拨打电话动态配置

    /**
     * volatile lets the double-checked locking in getInstance() hand other threads a fully
     * constructed instance.
     */
    private volatile static MaicheRemoteConfig instance;

    private ConfigManager configStore = ConfigManager.getInstance();
    /**
     * Captured once when the singleton is built. MaicheManager's config must already supply a
     * local provider then, and a provider set later is not picked up.
     */
    private IRemoteConfigLocalValueProvider fallbackConfig = MaicheManager.getInstance().getConfig().getRemoteConfigLocalValueProvider();

    public static MaicheRemoteConfig getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (MaicheRemoteConfig.class) {
                if (instance == null) {
                    instance = new MaicheRemoteConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public String getHost() {
        // The local value is computed on every call, even when the store has the key, because it
        // is evaluated as an argument.
        return configStore.getString(KEY_DATA_DOMAIN, fallbackConfig.getHost());
    }

    @Override
    public boolean showBasicMode() {
        // Many getters below check this master switch first. Because && short-circuits, they
        // return false while it is true, without reading their own key.
        return configStore.getBoolean(KEY_SHOW_BASIC_MODE, fallbackConfig.showBasicMode());
    }

    @Override
    public boolean showUsedCar() {
        // This getter reads through ConfigManager.getInstance() rather than the configStore field.
        // The local default is passed in the same way as elsewhere.
        return !showBasicMode() && ConfigManager.getInstance().getBoolean(KEY_SHOW_USED_CAR, fallbackConfig.showUsedCar());
    }

    @Override
    public int showPictureNumber() {
        // Returns an int rather than a flag, and basic mode does not affect it.
        return configStore.getInt(KEY_PICTURE_NUMBER, fallbackConfig.showPictureNumber());
    }

    @Override
    public boolean showAdvert() {
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_ADVERT, fallbackConfig.showAdvert());
    }

    @Override
    public boolean showPhoneCall() {
        return configStore.getBoolean(KEY_SHOW_PHONE_CALL, fallbackConfig.showPhoneCall());
    }

    @Override
    public boolean showDialogAfterQuery() {
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_DIALOG_AFTER_QUERY, fallbackConfig.showDialogAfterQuery());
    }

    @Override
    public boolean showNews() {
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_NEWS, fallbackConfig.showNews());
    }

    @Override
    public boolean showOpenSecondHandCarDialog() {
        // Fixed result that consults neither the store nor the local provider.
        return false;
    }

    @Override
    @Deprecated
    public int selectDealerCount() {
        // Always 3, whatever KEY_SELECT_DEALER_COUNT or the local provider holds.
        return 3;
    }

    @Override
    public int showBundle() {
        // An int mode rather than a flag. Basic mode forces 0, and showBundleAfterQuery() treats
        // only 1 as enabled.
        return showBasicMode() ? 0 : configStore.getInt(KEY_SHOW_BUNDLE, fallbackConfig.showBundle());
    }

    @Override
    @Deprecated
    public boolean showPhotoCategories() {
        return true;
    }

    @Override
    public boolean showPhotoListAskPrice() {
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_PHOTO_LIST_ASK_PRICE, fallbackConfig.showPhotoListAskPrice());
    }

    @Override
    public boolean showPhotoListColor() {
        return true;
    }

    @Override
    @Deprecated
    public boolean showDNA() {
        return true;
    }

    @Override
    @Deprecated
    public boolean showQuickSelection() {
        return true;
    }

    @Override
    public boolean showCarSelectionGearbox() {
        // No basic-mode check, unlike the photo-list ask-price flag above.
        return configStore.getBoolean(KEY_SHOW_CAR_SELECTION_GEARBOX, fallbackConfig.showCarSelectionGearbox());
    }

    @Override
    @Deprecated
    public boolean showDealerSorting() {
        return true;
    }

    @Override
    @Deprecated
    public boolean callImmediatelyAfterQuery() {
        return true;
    }

    @Override
    public SelectCarEntranceConfig selectCarEntranceConfig() {
        //优先远程配置
        SelectCarEntranceConfig config = PriceFormatter.fromJson(configStore.getString(KEY_SELECT_CAR_ENTRANCE, null), SelectCarEntranceConfig.class);
        //远程配置没有，再用本地写好的
        if (config == null) {
            config = fallbackConfig.selectCarEntranceConfig();
        }
        return config;
    }

    @Override
    public boolean showBundleAfterQuery() {
        // Needs the bundle mode to be exactly 1 and this key to be true. For example, mode 2 with
        // the key true gives false. Basic mode makes the mode 0 and so also gives false.
        return showBundle() == 1 && configStore.getBoolean(KEY_SHOW_BUNDLE_AFTER_QUERY, fallbackConfig.showBundleAfterQuery());
    }

    @Override
    @Deprecated
    public boolean showRedPacket() {
        return false;
    }

    @Override
    public boolean showTestDriveTipInImagePage() {
        return configStore.getBoolean(KEY_SHOW_TEST_DRIVE_TIP, fallbackConfig.showTestDriveTipInImagePage());
    }

    @Override
    public boolean addParallelImportShortcut() {
        return configStore.getBoolean(KEY_ADD_PARALLEL_IMPORT_SHORTCUT, fallbackConfig.addParallelImportShortcut());
    }

    @Override
    @Deprecated
    public String homepageDiscountTitle() {
        // Starts from the local title. A missing key, empty string, bad JSON or empty remote title
        // all leave it in place.
        String title = fallbackConfig.homepageDiscountTitle();
        String jsonStr = configStore.getString(KEY_HOMEPAGE_DISCOUNT, null);

        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // JSONObject.getString throws JSONException when "title" is absent, and the catch
                // below then keeps the local title. For example, {"title":"A"} yields A, and
                // {"title":""} yields the local title.
                String remoteTitle = jsonObject.getString("title");
                if (StringUtils.isNotEmpty(remoteTitle)) {
                    title = remoteTitle;
                }
            } catch (JSONException e) {
                // Parse failures are only printed, and the method still returns the title chosen
                // so far.
                e.printStackTrace();
            }
        }

        return title;
    }

    @Override
    public int homepageDiscountRefreshTime() {
        return configStore.getInt(KEY_HOMEPAGE_DISCOUNT_REFRESH_TIME, fallbackConfig.homepageDiscountRefreshTime());
    }

    @Override
    public boolean showDialogWhenExitDnaUserInfoPage() {
        return configStore.getBoolean(KEY_SHOW_DIALOG_EXIT_DNA_USER_INFO, fallbackConfig.showDialogWhenExitDnaUserInfoPage());
    }

    @Override
    public List<CarLibTopEntranceConfigEntity> getCarLibTopEntrance() {
        String entrance = configStore.getString(KEY_CARLIB_BRAND_TOP_ENTRANCE, null);
        // Null and empty lists are both replaced by the local list, so a remote empty array cannot
        // clear the entrances.
        List<CarLibTopEntranceConfigEntity> result = PriceFormatter.fromJsonType(entrance, new TypeReference<List<CarLibTopEntranceConfigEntity>>() {
        }.getType());
        if (CollectionUtils.isEmpty(result)) {
            result = fallbackConfig.getCarLibTopEntrance();
        }
        return result;
    }

    @Override
    public FirstGuideEntity getFirstEnterGuide() {
        String guideEntity = configStore.getString(KEY_FIRST_GUIDANCE, null);
        FirstGuideEntity result = null;
        // Only a non-empty string is parsed. Otherwise result stays null and the local guide is
        // used.
        if (StringUtils.isNotEmpty(guideEntity)) {
            result = PriceFormatter.fromJsonType(guideEntity, new TypeReference<FirstGuideEntity>() {
            }.getType());
        }
        if (result == null) {
            result = fallbackConfig.getFirstEnterGuide();
        }
        return result;
    }

    @Override
    public List<NewEnergyTopEntrance> getNewEnergyTopEntrance() {
        List<NewEnergyTopEntrance> result = PriceFormatter.fromJsonType(configStore.getString(KEY_NEW_ENERGY_TOP_ENTRANCE, null), new TypeReference<List<NewEnergyTopEntrance>>() {
        }.getType());
        // Same rule as getCarLibTopEntrance(): a null or empty result becomes the local list.
        if (CollectionUtils.isEmpty(result)) {
            result = fallbackConfig.getNewEnergyTopEntrance();
        }
        return result;
    }

    @Override
    public boolean showFiveStepLoan() {
        return configStore.getBoolean(KEY_SHOW_FIVE_STEP_LOAN, fallbackConfig.showFiveStepLoan());
    }

    @Override
    public boolean showPhotoDetailLoan() {
        return configStore.getBoolean(KEY_SHOW_PHOTO_DETAIL_LOAN, fallbackConfig.showPhotoDetailLoan());
    }

    @Override
    public boolean showSerialDetailLoan() {
        return configStore.getBoolean(KEY_SHOW_SERIAL_DETAIL_LOAN, fallbackConfig.showSerialDetailLoan());
    }

    @Override
    public boolean showCalculatorLoan() {
        return configStore.getBoolean(KEY_SHOW_CALCULATOR_LOAN, fallbackConfig.showCalculatorLoan());
    }

    @Override
    public boolean showAskPriceLoan() {
        return configStore.getBoolean(KEY_SHOW_ASK_PRICE_LOAN, fallbackConfig.showAskPriceLoan());
    }

    @Override
    @Deprecated
    public boolean showPk() {
        return true;
    }

    @Override
    public boolean serialCarEntranceAlternative() {
        // From here to the end, each flag returns false in basic mode before its own key is read.
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_CLUES_ENTRANCE, fallbackConfig.serialCarEntranceAlternative());
    }

    @Override
    public boolean showSerialDetailScoreInfo() {
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_SERIAL_DETAIL_SCORE_INFO, fallbackConfig.showSerialDetailScoreInfo());
    }

    @Override
    public boolean showSerialDetailComment() {
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_SERIAL_DETAIL_COMMENT, fallbackConfig.showSerialDetailComment());
    }

    @Override
    public boolean showCarDetailCalculatorInfo() {
        return !showBasicMode() && configStore.getBoolean(KEY_SHOW_CAR_DETAIL_CALCULATOR_INFO, fallbackConfig.showCarDetailCalculatorInfo());
    }
}
