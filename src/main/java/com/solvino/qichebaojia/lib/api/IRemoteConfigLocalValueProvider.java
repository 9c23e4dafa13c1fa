package com.solvino.qichebaojia.lib.api;

import com.solvino.qichebaojia.lib.model.entity.CarLibTopEntranceConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.FirstGuideEntity;
import com.solvino.qichebaojia.lib.model.entity.NewEnergyTopEntrance;

import java.util.List;

/**
 * The host app's built-in values of the car-price library's remote switches, used while the
 * remote config has no value for a key.
 */
public interface IRemoteConfigLocalValueProvider {
    String getHost();
    boolean showBasicMode();
    boolean showUsedCar();
    int showPictureNumber();
    boolean showAdvert();
    int selectDealerCount();
    int showBundle();
    boolean showPhotoCategories();
    boolean showPhotoListColor();
    boolean showDealerSorting();
    boolean callImmediatelyAfterQuery();
    SelectCarEntranceConfig selectCarEntranceConfig();
    boolean showBundleAfterQuery();
    boolean showRedPacket();
    boolean showTestDriveTipInImagePage();
    boolean addParallelImportShortcut();
    boolean showPk();
    boolean showCarDetailCalculatorInfo();
    String homepageDiscountTitle();
    int homepageDiscountRefreshTime();
    boolean showDialogWhenExitDnaUserInfoPage();
    List<CarLibTopEntranceConfigEntity> getCarLibTopEntrance();
    FirstGuideEntity getFirstEnterGuide();
    List<NewEnergyTopEntrance> getNewEnergyTopEntrance();
    boolean showFiveStepLoan();
    boolean showPhotoDetailLoan();
    boolean showSerialDetailLoan();
    boolean showCalculatorLoan();
    boolean showAskPriceLoan();
    boolean showPhoneCall();
    boolean showDialogAfterQuery();
    boolean showNews();
    boolean showOpenSecondHandCarDialog();
    boolean showPhotoListAskPrice();
    boolean showDNA();
    boolean showQuickSelection();
    boolean showCarSelectionGearbox();
    boolean serialCarEntranceAlternative();
    boolean showSerialDetailScoreInfo();
    boolean showSerialDetailComment();
}
