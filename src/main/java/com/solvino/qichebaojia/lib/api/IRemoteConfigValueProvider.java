/*
 * Contract through which the library reads remote switches and values. These are on/off flags for
 * page features, counts and timings as ints, and structured entries such as entrance lists, the
 * first-visit guide and the select-car entrance config. Callers only query, and fetching and
 * defaults are left to the implementation. Deprecated members are still abstract, so every
 * implementation must still provide them.
 */
package com.solvino.qichebaojia.lib.api;

import com.solvino.qichebaojia.lib.model.entity.CarLibTopEntranceConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.FirstGuideEntity;
import com.solvino.qichebaojia.lib.model.entity.NewEnergyTopEntrance;

import java.util.List;

public interface IRemoteConfigValueProvider {
    String getHost();

    @Deprecated
    boolean callImmediatelyAfterQuery();

    /**
     * 是否展示汽车资讯
     */
    boolean showNews();

    boolean showPhoneCall();

    boolean showSerialDetailScoreInfo();

    @Deprecated
    boolean showPk();

    boolean showCarDetailCalculatorInfo();

    boolean showBasicMode();

    /**
     * 结果页是否显示弹窗
     *
     * @return true : 显示 false : 不显示
     */
    boolean showDialogAfterQuery();

    boolean showBundleAfterQuery();

    boolean showSerialDetailComment();

    boolean showDialogWhenExitDnaUserInfoPage();

    boolean showFiveStepLoan();

    boolean showCalculatorLoan();

    boolean showSerialDetailLoan();

    boolean showPhotoDetailLoan();

    boolean showAskPriceLoan();

    /**
     * 是否显示 车款详情图片页的试乘试驾提示
     * true : 显示
     * false : 不显示
     */
    boolean showTestDriveTipInImagePage();

    /**
     * 是否展示经销商排序。
     *
     * @return true表示展示。
     */
    @Deprecated
    boolean showDealerSorting();

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    boolean showQuickSelection();

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    boolean showDNA();

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    boolean showPhotoListColor();

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    boolean showPhotoCategories();

    boolean showPhotoListAskPrice();

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    boolean addParallelImportShortcut();

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    boolean showRedPacket();

    List<NewEnergyTopEntrance> getNewEnergyTopEntrance();

    FirstGuideEntity getFirstEnterGuide();

    boolean showCarSelectionGearbox();

    List<CarLibTopEntranceConfigEntity> getCarLibTopEntrance();

    /**
     * Returns an int, unlike the boolean showBundleAfterQuery; the interface does not define its
     * range.
     */
    int showBundle();

    int homepageDiscountRefreshTime();

    @Deprecated
    String homepageDiscountTitle();

    int showPictureNumber();

    @Deprecated
    int selectDealerCount();

    boolean showUsedCar();

    boolean showOpenSecondHandCarDialog();

    boolean showAdvert();

    /**
     * SelectCarEntranceConfig is used without an import, so it belongs to this same package.
     */
    SelectCarEntranceConfig selectCarEntranceConfig();

    boolean serialCarEntranceAlternative();
}
