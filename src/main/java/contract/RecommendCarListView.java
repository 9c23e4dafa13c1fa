package contract;

import java.util.List;

import cn.callalin.drunkremind.android.lib.base.mvp.MvpView;
import cn.callalin.drunkremind.android.model.CarInfo;

public interface RecommendCarListView extends MvpView {
    void onCarListLoaded(List<CarInfo> carInfos);

    void onCarListError(int errorCode, String message);

    void onCarListNetError(String message);

    void onShowAd(boolean showAd);
}
