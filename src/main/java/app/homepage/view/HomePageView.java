package app.homepage.view;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import com.solvino.qichebaojia.lib.app.homepage.HomePageVideoItem;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.HomePageGuessLikeEntity;
import com.solvino.qichebaojia.lib.model.entity.HomePageWorthBuyEntity;
import com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import java.util.List;

public interface HomePageView extends com.solvino.qichebaojia.lib.app.base.BaseView {


    void showHotSerials(List<SerialEntity> arg0);
    void showHotBrands(List<BrandEntity> arg0);
    void showUserPop(HomeUserPopEntity arg0);
    void showRecentHistory(List<SerialEntity> arg0);
    void showAdvertEntrances(List<AdItemHandler> arg0);
    void showWorthBuy(List<HomePageWorthBuyEntity> arg0);
    void showShortVideos(List<HomePageVideoItem> arg0);
    void showGuessLikeNetError(String arg0, boolean arg1);
    void showGuessLikeLoadFailed(String arg0, boolean arg1);
    void setLoadMoreEnabled(boolean arg0);
    void showGuessLike(List<HomePageGuessLikeEntity> arg0, boolean arg1);
}
