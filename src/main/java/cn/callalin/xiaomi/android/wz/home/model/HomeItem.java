package cn.callalin.xiaomi.android.wz.home.model;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.calmetec.entity.LinkConfig;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.weizhang.model.CalmetecRecord;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;

import java.util.List;

/**
 * One row of the home list. The view type decides which fields are used: 2 car, 3 add car,
 * 4 community topics, 5 car life, 6 article, 7 news title, 8 link above the cars, 9 goods.
 */
public class HomeItem {
    private final int viewType;
    private VehicleEntity car;
    /**
     * -1 until a query reports the car's count.
     */
    private int calmetecCount = -1;
    private boolean showFlag;
    private WeiZhangQueryModel queryModel;
    private CalmetecRecord calmetecRecord;
    private boolean carChecked;
    private int violationCount = -1;
    /**
     * The link row's config; the fragment sets it as link config and the adapter reads it as the
     * link above the cars.
     */
    private LinkConfig aboveCarLink;
    /**
     * True when there is no car yet: the add-car row is then shown large.
     */
    private boolean bigAddCarVisible;
    private List<TopicListJsonData> topics;
    private ArticleListEntity article;
    private List<AdItemHandler> goodsAds;

    public HomeItem(int viewType) {
        this.viewType = viewType;
    }

    public HomeItem(int viewType, VehicleEntity car) {
        this.viewType = viewType;
        this.car = car;
    }

    public int getViewType() {
        return viewType;
    }

    public VehicleEntity getCar() {
        return car;
    }

    public int getCalmetecCount() {
        return calmetecCount;
    }

    public void setCalmetecCount(int calmetecCount) {
        this.calmetecCount = calmetecCount;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public WeiZhangQueryModel getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(WeiZhangQueryModel queryModel) {
        this.queryModel = queryModel;
    }

    public CalmetecRecord getCalmetecRecord() {
        return calmetecRecord;
    }

    public void setCalmetecRecord(CalmetecRecord calmetecRecord) {
        this.calmetecRecord = calmetecRecord;
    }

    public boolean isCarChecked() {
        return carChecked;
    }

    public void setCarChecked(boolean carChecked) {
        this.carChecked = carChecked;
    }

    public int getViolationCount() {
        return violationCount;
    }

    public void setViolationCount(int violationCount) {
        this.violationCount = violationCount;
    }

    public void setLinkConfig(LinkConfig linkConfig) {
        this.aboveCarLink = linkConfig;
    }

    public LinkConfig getAboveCarLink() {
        return aboveCarLink;
    }

    public void setAboveCarLink(LinkConfig aboveCarLink) {
        this.aboveCarLink = aboveCarLink;
    }

    public void setEmptyState(boolean emptyState) {
        this.bigAddCarVisible = emptyState;
    }

    public boolean isBigAddCarVisible() {
        return bigAddCarVisible;
    }

    public List<TopicListJsonData> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicListJsonData> topics) {
        this.topics = topics;
    }

    public ArticleListEntity getArticle() {
        return article;
    }

    public void setArticle(ArticleListEntity article) {
        this.article = article;
    }

    public List<AdItemHandler> getGoodsAds() {
        return goodsAds;
    }

    public void setGoodsAds(List<AdItemHandler> goodsAds) {
        this.goodsAds = goodsAds;
    }
}
