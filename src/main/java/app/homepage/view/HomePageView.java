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


    void showHotSerials(List<SerialEntity> serials);
    void showHotBrands(List<BrandEntity> brands);
    void showUserPop(HomeUserPopEntity userPop);
    void showRecentHistory(List<SerialEntity> serials);
    void showAdvertEntrances(List<AdItemHandler> adItems);
    void showWorthBuy(List<HomePageWorthBuyEntity> items);
    void showShortVideos(List<HomePageVideoItem> videos);
    void showGuessLikeNetError(String message, boolean loadMore);
    void showGuessLikeLoadFailed(String message, boolean loadMore);
    void setLoadMoreEnabled(boolean enabled);
    void showGuessLike(List<HomePageGuessLikeEntity> items, boolean loadMore);
}
