/*
 * Backs the home-screen RecyclerView with one flat list of HomeItem rows, where each item's view
 * type decides which row view onCreateViewHolder builds and which holder method onBindViewHolder
 * calls. Types 2, 3, 4, 5, 8 and 9 get views built in code, and type 7 is inflated from a layout.
 * Every other type, including the type 6 rows added by appendArticles, goes to ArticleViewFactory.
 * The public mutators find rows by view type in dataList, change, add or remove them, and then
 * notify the RecyclerView, so the list and the screen stay in step only when changes go through
 * these methods.
 */
package home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import articleitem.ArticleItemView;
import articleview.ArticleViewFactory;
import articleview.ArticleViewOptions;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.ArticleUtils;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.calmetec.entity.LinkConfig;
import cn.callalin.calmetec.weizhang.model.CalmetecRecord;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.home.model.HomeItem;
import cn.callalin.xiaomi.android.wz.home.view.HomeAboveCarAdView;
import cn.callalin.xiaomi.android.wz.home.view.HomeAddCarView;
import cn.callalin.xiaomi.android.wz.home.view.HomeCarGoodsView;
import cn.callalin.xiaomi.android.wz.home.view.HomeCarLifeView;
import cn.callalin.xiaomi.android.wz.home.view.HomeCarView;
import cn.callalin.xiaomi.android.wz.home.view.HomeSaturnView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter: setDataList copies into it instead of keeping the caller's list, so
     * later changes to that list do not reach the screen.
     */
    private List<HomeItem> dataList = new ArrayList<>();

    public HomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row with a copy of the given list, so the argument must not be null because
     * addAll is called on it; an empty list clears the screen.
     */
    public void setDataList(List<HomeItem> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so any change made through it is not shown until
     * some notify call runs.
     */
    public List<HomeItem> getDataList() {
        return this.dataList;
    }

    /**
     * Maps the type from getItemViewType to a row view. Each view built in code gets the shared
     * full-width, wrap-height params. Any type without a case falls to the article factory.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Shared by every programmatically built row.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 4:
                HomeSaturnView homeSaturnView = new HomeSaturnView(context);
                homeSaturnView.setLayoutParams(lp);
                holder = new SaturnHolder(homeSaturnView);
                break;
            case 5:
                HomeCarLifeView homeCarLifeView = new HomeCarLifeView(context);
                homeCarLifeView.setLayoutParams(lp);
                holder = new CarLifeHolder(homeCarLifeView);
                break;
            case 7:
                // Inflated against the parent with attachToRoot false, so the layout params from
                // the XML resolve while the RecyclerView still attaches the view itself.
                holder = new NewsTitleHolder(LayoutInflater.from(context).inflate(R.layout.wz__view_home_news_title, viewGroup, false));
                break;
            case 2:
                HomeCarView homeCarView = new HomeCarView(context);
                homeCarView.setLayoutParams(lp);
                holder = new CarHolder(homeCarView);
                break;
            case 3:
                HomeAddCarView homeAddCarView = new HomeAddCarView(context);
                homeAddCarView.setLayoutParams(lp);
                holder = new AddCarHolder(homeAddCarView);
                break;
            case 8:
                HomeAboveCarAdView homeAboveCarAdView = new HomeAboveCarAdView(context);
                homeAboveCarAdView.setLayoutParams(lp);
                holder = new AboveCarAdHolder(homeAboveCarAdView);
                break;
            case 9:
                HomeCarGoodsView homeCarGoodsView = new HomeCarGoodsView(context);
                homeCarGoodsView.setLayoutParams(lp);
                holder = new CarGoodsHolder(homeCarGoodsView);
                break;
            default:
                // Images are turned off for every article row, and the raw view type is passed on
                // to ArticleViewFactory.create along with the parent.
                ArticleViewOptions options = new ArticleViewOptions.Builder().setShowImage(false).build();
                ArticleItemView<ArticleListEntity> articleItemView = ArticleViewFactory.create(viewGroup, viewType, options);
                articleItemView.getView().setLayoutParams(lp);
                holder = new ArticleHolder(context, articleItemView);
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder class rather than the view type, taking from the HomeItem only the
     * field that holder needs; NewsTitleHolder matches no branch, so title rows stay as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeItem item = dataList.get(position);
        if (viewHolder instanceof SaturnHolder) {
            ((SaturnHolder) viewHolder).bindSaturn(item.getTopics());
        } else if (viewHolder instanceof CarLifeHolder) {
            ((CarLifeHolder) viewHolder).bindCarLife();
        } else if (viewHolder instanceof AddCarHolder) {
            ((AddCarHolder) viewHolder).bindAddCar(item.isBigAddCarVisible());
        } else if (viewHolder instanceof CarHolder) {
            ((CarHolder) viewHolder).bindCar(item);
        } else if (viewHolder instanceof ArticleHolder) {
            ((ArticleHolder) viewHolder).bindArticle(item.getArticle());
        } else if (viewHolder instanceof AboveCarAdHolder) {
            ((AboveCarAdHolder) viewHolder).bindAd(item.getAboveCarLink());
        } else if (viewHolder instanceof CarGoodsHolder) {
            ((CarGoodsHolder) viewHolder).bindGoods(item.getGoodsAds());
        }
    }

    /**
     * The type comes straight from the HomeItem, so the type given when an item is built fixes its
     * row view for as long as it stays in the list.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private static final class CarHolder extends RecyclerView.ViewHolder {
        CarHolder(HomeCarView itemView) {
            super(itemView);
        }

        void bindCar(HomeItem item) {
            ((HomeCarView) itemView).setData(item);
        }
    }

    private static final class AddCarHolder extends RecyclerView.ViewHolder {
        AddCarHolder(HomeAddCarView itemView) {
            super(itemView);
        }

        void bindAddCar(boolean isVisible) {
            ((HomeAddCarView) itemView).setBigAddCarVisible(isVisible);
        }
    }

    private static final class SaturnHolder extends RecyclerView.ViewHolder {
        SaturnHolder(HomeSaturnView itemView) {
            super(itemView);
        }

        void bindSaturn(List<TopicListJsonData> topicList) {
            ((HomeSaturnView) itemView).bindTopics(topicList);
        }
    }

    private static final class CarLifeHolder extends RecyclerView.ViewHolder {
        CarLifeHolder(HomeCarLifeView itemView) {
            super(itemView);
        }

        void bindCarLife() {
            ((HomeCarLifeView) itemView).updateView();
        }
    }

    /**
     * Keeps the ArticleItemView wrapper as well as its root view because binding goes through the
     * wrapper, and keeps the context for opening the article on tap.
     */
    private static final class ArticleHolder extends RecyclerView.ViewHolder {
        private ArticleItemView<ArticleListEntity> articleView;
        private Context context;

        ArticleHolder(Context context, ArticleItemView<ArticleListEntity> articleItemView) {
            super(articleItemView.getView());
            this.context = context;
            this.articleView = articleItemView;
        }

        /**
         * A new click listener is set on every bind so that a recycled view opens the article it
         * now shows, not the one captured at an earlier bind.
         */
        void bindArticle(final ArticleListEntity article) {
            articleView.bind(article);
            if (articleView.getView() != null) {
                articleView.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleUtils.openArticle(context, article);
                    }
                });
            }
        }
    }

    /**
     * Holder for the inflated news title row; it has nothing to bind.
     */
    private static final class NewsTitleHolder extends RecyclerView.ViewHolder {
        NewsTitleHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class AboveCarAdHolder extends RecyclerView.ViewHolder {
        private HomeAboveCarAdView adView;

        AboveCarAdHolder(HomeAboveCarAdView adView) {
            super(adView);
            this.adView = adView;
        }

        void bindAd(LinkConfig linkConfig) {
            adView.bindLinkConfig(linkConfig);
        }
    }

    private static final class CarGoodsHolder extends RecyclerView.ViewHolder {
        private HomeCarGoodsView goodsView;

        CarGoodsHolder(HomeCarGoodsView goodsView) {
            super(goodsView);
            this.goodsView = goodsView;
        }

        void bindGoods(List<AdItemHandler> ads) {
            goodsView.bindAds(ads);
        }
    }

    /**
     * Removes only the first type 4 row whose topics CollectionUtils.isEmpty reports as empty.
     * Removing inside the for-each works only because the loop breaks right away, since a further
     * iterator step would throw ConcurrentModificationException.
     */
    public void removeSaturnIfEmpty() {
        int i = 0;
        for (HomeItem item : dataList) {
            if (item.getViewType() == 4 && CollectionUtils.isEmpty(item.getTopics())) {
                dataList.remove(i);
                notifyDataSetChanged();
                break;
            }
            i++;
        }
    }

    /**
     * Same pattern as removeSaturnIfEmpty: drops only the first type 5 row, and a list without one
     * gets no change and no notify.
     */
    public void removeCarLifeItem() {
        int i = 0;
        for (HomeItem item : dataList) {
            if (item.getViewType() == 5) {
                dataList.remove(i);
                notifyDataSetChanged();
                break;
            }
            i++;
        }
    }

    /**
     * Finds the first type 2 row whose car number matches carNum by TextUtils.equals, marks it
     * checked and stores the count. The record is rebuilt only when one exists already and the
     * stored count differs from its count and is not -1. The rebuilt record keeps the old record
     * list but takes the new count, fine and score. For example, an old count of 3 and a new count
     * of 5 gives a record with count 5, while a new count of 3 or -1 keeps the old record. The
     * screen is refreshed once a car matches, even if no record changed.
     */
    public void updateCarViolation(int violationCount, int fine, int point, String carNum) {
        for (HomeItem item : dataList) {
            if (item.getViewType() == 2 && item.getCar() != null) {
                if (TextUtils.equals(carNum, item.getCar().getCarno())) {
                    item.setCarChecked(true);
                    item.setViolationCount(violationCount);
                    CalmetecRecord oldRecord = item.getCalmetecRecord();
                    if (oldRecord != null) {
                        if (item.getViolationCount() != oldRecord.getCount() && item.getViolationCount() != -1) {
                            CalmetecRecord record = new CalmetecRecord();
                            record.setRecordList(oldRecord.getRecordList());
                            record.setCount(violationCount);
                            record.setFine(fine);
                            record.setScore(point);
                            item.setCalmetecRecord(record);
                        }
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Gives the topics to the first type 4 row only; with no such row the topics are dropped and
     * nothing is refreshed.
     */
    public void setSaturnTopics(List<TopicListJsonData> topics) {
        for (HomeItem item : dataList) {
            if (item.getViewType() == 4) {
                item.setTopics(topics);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Wraps each article in a new type 6 HomeItem at the end of the list. Type 6 has no case in
     * onCreateViewHolder, so these rows come from ArticleViewFactory. A null or empty list returns
     * before any refresh.
     */
    public void appendArticles(List<ArticleListEntity> articles) {
        if (CollectionUtils.isEmpty(articles)) {
            return;
        }
        for (ArticleListEntity article : articles) {
            HomeItem item = new HomeItem(6);
            item.setArticle(article);
            dataList.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Rebinds each type 2 row in place at its index and leaves the rest alone. The counter i must
     * advance for every item so that it stays equal to the row position.
     */
    public void refreshCarItems() {
        int i = 0;
        for (HomeItem item : dataList) {
            if (item.getViewType() == 2) {
                notifyItemChanged(i);
            }
            ++i;
        }
    }

    /**
     * A null link removes the first type 8 row and refreshes only if one was found. Otherwise an
     * existing type 8 row is replaced only when title text, icon or URL differ, and the method
     * returns either way. With no such row, a new one is inserted at index 0 so the ad sits at the
     * top of the list.
     */
    public void setAboveCarAd(LinkConfig linkConfig) {
        if (linkConfig == null) {
            boolean isFind = false;
            // An explicit Iterator lets the row be removed with iterator.remove during the walk.
            for (Iterator<HomeItem> iterator = dataList.iterator(); iterator.hasNext(); ) {
                HomeItem item = iterator.next();
                if (item.getViewType() == 8) {
                    iterator.remove();
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                notifyDataSetChanged();
            }
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            HomeItem item = dataList.get(i);
            if (item.getViewType() == 8) {
                LinkConfig oldLink = item.getAboveCarLink();
                // isSameText counts a null on either side as a difference, so a link whose title
                // text, icon or URL is null is replaced and refreshed on every call.
                if (!((isSameText(oldLink.getTitle().getText(), linkConfig.getTitle().getText())
                        && isSameText(oldLink.getIcon(), linkConfig.getIcon())
                        && isSameText(oldLink.getUrl(), linkConfig.getUrl())))) {
                    item.setAboveCarLink(linkConfig);
                    notifyDataSetChanged();
                }
                return;
            }
        }
        HomeItem item = new HomeItem(8);
        item.setAboveCarLink(linkConfig);

        dataList.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * True only when both strings are non-null and equal; two nulls give false.
     */
    private boolean isSameText(String s1, String s2) {
        return s1 != null && s2 != null && s1.equals(s2);
    }

    /**
     * Stores the ads on the first type 9 row only; with no such row nothing is stored or
     * refreshed.
     */
    public void setGoodsAds(List<AdItemHandler> ads) {
        for (int i = 0; i < dataList.size(); i++) {
            HomeItem item = dataList.get(i);
            if (item.getViewType() == 9) {
                item.setGoodsAds(ads);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
