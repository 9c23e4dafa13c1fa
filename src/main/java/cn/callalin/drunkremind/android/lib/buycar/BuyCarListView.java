package cn.callalin.drunkremind.android.lib.buycar;

import java.util.List;

import cn.callalin.drunkremind.android.lib.base.mvp.MvpView;
import cn.callalin.drunkremind.android.model.CarInfo;

public interface BuyCarListView extends MvpView {
    void onCarListLoaded(int total, List<CarInfo> carInfos);

    void onCarListError(int errorCode, String message);

    void onCarListNetError(String message);
}
