package cn.callalin.drunkremind.android.lib.buycar.presenter;

// SKELETON areaFG
public class BuyCarListFilterPresenter {

}
