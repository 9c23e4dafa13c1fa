/*
 * Supplies built-in values for the settings declared by IRemoteConfigLocalValueProvider, with one
 * provider class per app variant. A private abstract base returns the values that all variants
 * share. Three public subclasses each supply the same eleven variant-specific flags, with
 * different values. Every method returns a constant or a new object and reads no state, so a
 * provider instance can be reused freely.
 */
package com.solvino.qichebaojia.lib.api;

import com.solvino.qichebaojia.lib.model.entity.CarLibTopEntranceConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.FirstGuideEntity;
import com.solvino.qichebaojia.lib.model.entity.NewEnergyTopEntrance;

import java.util.List;

public class RemoteConfigLocalValueProviders {

    /**
     * Holds the values common to every variant. It stays abstract because it leaves the eleven
     * variant flags unimplemented, so each subclass must override all of them. A new interface
     * method needs either a value here or an override in all three subclasses.
     */
    private static abstract class Default implements IRemoteConfigLocalValueProvider {
        @Override
        public String getHost() {
            return "http://api.carprice.example";
        }

        @Override
        public boolean showBasicMode() {
            return false;
        }

        @Override
        public boolean showUsedCar() {
            return true;
        }

        @Override
        public int showPictureNumber() {
            return 0;
        }

        @Override
        public boolean showAdvert() {
            return true;
        }

        @Override
        @Deprecated
        public int selectDealerCount() {
            return 3;
        }

        @Override
        public int showBundle() {
            return 2;
        }

        @Override
        @Deprecated
        public boolean showPhotoCategories() {
            return true;
        }

        @Override
        @Deprecated
        public boolean showPhotoListColor() {
            return true;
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
            return null;
        }

        @Override
        public boolean showBundleAfterQuery() {
            return false;
        }

        @Override
        @Deprecated
        public boolean showRedPacket() {
            return false;
        }

        @Override
        public boolean showTestDriveTipInImagePage(){
            return false;
        }

        @Override
        @Deprecated
        public boolean addParallelImportShortcut() {
            return false;
        }

        @Override
        @Deprecated
        public boolean showPk() {
            return true;
        }

        @Override
        public boolean showCarDetailCalculatorInfo() {
            return true;
        }

        @Override
        @Deprecated
        public String homepageDiscountTitle() {
            return "特卖";
        }

        @Override
        public int homepageDiscountRefreshTime() {
            return 0;
        }

        @Override
        public boolean showDialogWhenExitDnaUserInfoPage() {
            return true;
        }

        @Override
        public List<CarLibTopEntranceConfigEntity> getCarLibTopEntrance() {
            return null;
        }

        @Override
        public FirstGuideEntity getFirstEnterGuide() {
            return new FirstGuideEntity();
        }

        @Override
        public List<NewEnergyTopEntrance> getNewEnergyTopEntrance() {
            return null;
        }

        @Override
        public boolean showFiveStepLoan() {
            return false;
        }

        @Override
        public boolean showPhotoDetailLoan() {
            return false;
        }

        @Override
        public boolean showSerialDetailLoan() {
            return false;
        }

        @Override
        public boolean showCalculatorLoan() {
            return false;
        }

        @Override
        public boolean showAskPriceLoan() {
            return false;
        }
    }

    /**
     * In this variant, phone call, post-query dialog, news, second-hand dialog, gearbox filter,
     * score info and comments are on. Photo-list ask price, DNA, quick selection and the
     * alternative entrance are off.
     */
    public static class RemoteConfigLocalValueAppProvider extends Default {
        @Override
        public boolean showPhoneCall() {
            return true;
        }

        @Override
        public boolean showDialogAfterQuery() {
            return true;
        }

        @Override
        public boolean showNews() {
            return true;
        }

        @Override
        public boolean showOpenSecondHandCarDialog() {
            return true;
        }

        @Override
        public boolean showPhotoListAskPrice() {
            return false;
        }

        @Override
        @Deprecated
        public boolean showDNA() {
            return false;
        }

        @Override
        @Deprecated
        public boolean showQuickSelection() {
            return false;
        }

        @Override
        public boolean showCarSelectionGearbox() {
            return true;
        }

        @Override
        public boolean serialCarEntranceAlternative() {
            return false;
        }

        @Override
        public boolean showSerialDetailScoreInfo() {
            return true;
        }

        @Override
        public boolean showSerialDetailComment() {
            return true;
        }
    }

    /**
     * Returns the opposite of the app provider for ten of the eleven flags. The exception is
     * showDNA, which is false in both.
     */
    public static class RemoteConfigLocalValueJiakaoWeizhangProvider extends Default {
        @Override
        public boolean showPhoneCall() {
            return false;
        }

        @Override
        public boolean showDialogAfterQuery() {
            return false;
        }

        @Override
        public boolean showNews() {
            return false;
        }

        @Override
        public boolean showOpenSecondHandCarDialog() {
            return false;
        }

        @Override
        public boolean showPhotoListAskPrice() {
            return true;
        }

        @Override
        @Deprecated
        public boolean showDNA() {
            return false;
        }

        @Override
        @Deprecated
        public boolean showQuickSelection() {
            return true;
        }

        @Override
        public boolean showCarSelectionGearbox() {
            return false;
        }

        @Override
        public boolean serialCarEntranceAlternative() {
            return true;
        }

        @Override
        public boolean showSerialDetailScoreInfo() {
            return false;
        }

        @Override
        public boolean showSerialDetailComment() {
            return false;
        }
    }

    /**
     * Matches the app provider on every flag except showDNA and showQuickSelection, which are true
     * here and false there.
     */
    public static class RemoteConfigLocalValueOtherProvider extends Default {
        @Override
        public boolean showPhoneCall() {
            return true;
        }

        @Override
        public boolean showDialogAfterQuery() {
            return true;
        }

        @Override
        public boolean showNews() {
            return true;
        }

        @Override
        public boolean showOpenSecondHandCarDialog() {
            return true;
        }

        @Override
        public boolean showPhotoListAskPrice() {
            return false;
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
            return true;
        }

        @Override
        public boolean serialCarEntranceAlternative() {
            return false;
        }

        @Override
        public boolean showSerialDetailScoreInfo() {
            return true;
        }

        @Override
        public boolean showSerialDetailComment() {
            return true;
        }
    }
}
