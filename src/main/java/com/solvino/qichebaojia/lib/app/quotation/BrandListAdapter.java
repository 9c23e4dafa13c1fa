/*
 * Feeds a sectioned RecyclerView with a brand list. Group 0 is the header of entrance icons and
 * the condition-select-car button, group 1 is the hot-sale row, and every later group maps to an
 * itemList entry shifted by groupOffset, shown as a section title followed by brand rows. getGroup
 * and getBrand turn adapter indices into list indices and yield null outside the list, so counts,
 * ids and binding all cope with the two leading groups. Letter helpers map index-bar letters to
 * groups and groups to list positions for jumping. Clicks go out through OnBrandClickListener or
 * are handled in the holders, which track events and record entrance pages through the
 * StatProvider.
 */
package com.solvino.qichebaojia.lib.app.quotation;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialListActivity;
import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionSelectCarActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;
import com.solvino.qichebaojia.lib.model.entity.FuncItem;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.ListUtils;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;
import com.solvino.qichebaojia.lib.widget.recyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

import reddot.RedDotManager;

/**
 * 品牌列表适配器
 */
public class BrandListAdapter extends SectionedRecyclerViewAdapter {

    /**
     * Group type getGroupType returns for position 0; letter sections get 0, so the three values
     * must stay distinct.
     */
    private int HEADER_TYPE = 1;
    private int HOT_SALE_TYPE = 2;
    /**
     * Number of leading groups (header and hot-sale) that have no itemList entry; itemList index
     * is group index minus 2, so group 5 reads itemList.get(3).
     */
    private int groupOffset = 2;//group默认偏移2
    /**
     * Groups after the two fixed ones, set by setItemList; the field holds the caller's list
     * reference.
     */
    public List<BrandGroupEntity> itemList;
    private OnBrandClickListener clickListener;
    private StatProvider statProvider;

    @Override
    public Object getChild(int groupItemIndex, int childItemIndex) {
        return getBrand(groupItemIndex, childItemIndex);
    }

    public interface OnBrandClickListener {
        /**
         * index is the child position inside the brand's own group, not the adapter position.
         */
        void onBrandClick(BrandEntity brand, int index);
    }

    /**
     * The fragment passes itself here. Its hashCode keys the entrance page entries pushed from the
     * hot-sale row, and ZendaTixFragment removes that same key in onResume.
     */
    public BrandListAdapter(StatProvider statProvider) {
        this.statProvider = statProvider;
    }

    @Override
    public int getGroupType(int position) {
        // Only the first two groups get special types; every itemList group gets 0, which
        // onCreateGroupViewHolder turns into a section-title row.
        if (position == 0) return HEADER_TYPE;
        if (position == 1) return HOT_SALE_TYPE;
        return 0;
    }

    public void setOnBrandClickListener(OnBrandClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemList(List<BrandGroupEntity> cacheData) {
        this.itemList = cacheData;
    }

    private BrandGroupEntity getGroup(int groupItemIndex) {
        // Groups 0 and 1 give a negative index and indices past the list end are out of range, so
        // both fixed groups and unknown groups come back null.
        int index = groupItemIndex - groupOffset;
        if (index >= 0 && index < CollectionUtils.size(itemList)) {
            return itemList.get(index);
        } else {
            return null;
        }
    }

    public BrandEntity getBrand(int groupItemIndex, int childItemIndex) {
        BrandGroupEntity group = getGroup(groupItemIndex);
        // Null for the fixed groups, a missing group, or a child index outside that group's brand
        // list.
        if (group != null && childItemIndex >= 0 && childItemIndex < ListUtils.size(group.getBrandList())) {
            return group.getBrandList().get(childItemIndex);
        } else {
            return null;
        }
    }

    @Override
    public long getChildId(int groupItemIndex, int childItemIndex) {
        BrandEntity brand = getBrand(groupItemIndex, childItemIndex);
        // A missing brand reports id 0; top-entrance entries built by the fragment carry negative
        // ids.
        return brand != null ? brand.getId() : 0;
    }

    @Override
    public int getGroupCount() {
        // Two fixed groups plus one per itemList entry; three entries give 5.
        return ListUtils.size(itemList) + groupOffset;
    }

    @Override
    public int getGroupChildCount(int position) {
        BrandGroupEntity group = getGroup(position);
        // The header and hot-sale groups have no children because getGroup returns null for them.
        return group != null ? ListUtils.size(group.getBrandList()) : 0;
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int childItemIndex) {
        if (holder instanceof BrandViewHolder) {
            final BrandEntity brand = getBrand(groupItemIndex, childItemIndex);
            ((BrandViewHolder) holder).bind(brand, groupItemIndex, childItemIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__common_brand_list_item, parent, false);
        return new BrandViewHolder(itemView);
    }

    @Override
    public boolean isSpecialType(int groupType) {
        // Every type getGroupType produces (0, 1 and 2) is reported as special.
        return groupType == 0 || groupType == HEADER_TYPE || groupType == HOT_SALE_TYPE;
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex) {
        // All three group holders extend BaseBrandViewHolder, so each group binds through its own
        // update method.
        if (holder instanceof BaseBrandViewHolder) {
            ((BaseBrandViewHolder) holder).update(groupItemIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two fixed ones falls through to the section-title layout.
        if (viewType == HEADER_TYPE) {
            // 头部
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__common_brand_list_special_header_header_item, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == HOT_SALE_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__car_library_hot_sale_item, parent, false);
            return new HotSaleViewHolder(itemView);
        } else {
            // 分组
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__common_brand_list_section_header_item, parent, false);
            return new SectionHeaderViewHolder(itemView);
        }
    }

    /**
     * 返回分组的起始位置，每个分组占一行头部加上其子项
     */
    public int getSectionStartPosition(int section) {
        // Each earlier group counts as one header row plus its children, so the two fixed groups
        // add 1 each. Example: section 3 where group 2 holds 4 brands gives 1 + 1 + (4 + 1) = 7; a
        // section of -1 skips the loop and gives 0.
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += getGroupChildCount(i) + 1;
        }
        return position;
    }

    /**
     * 根据索引字母查找分组，找不到返回 -1
     */
    public int getSectionForLetter(String letter) {
        // The two index-bar labels of the fixed groups are matched first because those groups have
        // no BrandGroupEntity name to compare.
        if ("选".equalsIgnoreCase(letter)) {
            return 0;
        }
        if ("热".equalsIgnoreCase(letter)) {
            return 1;
        }
        // Case-sensitive comparison against group names; getGroup returns null for groups 0 and 1
        // so they are skipped, and the first group with a matching name wins.
        for (int i = 0; i < getGroupCount(); i++) {
            BrandGroupEntity group = getGroup(i);
            if (group != null && TextUtils.equals(letter, group.getGroupName())) {
                return i;
            }
        }
        return -1;
    }

    public String getSectionTitle(int section) {
        // Returns the same labels getSectionForLetter accepts, so the index bar can highlight the
        // label of the current section.
        if (section == 0) {
            return "选";
        } else if (section == 1) {
            return "热";
        } else {
            BrandGroupEntity group = getGroup(section);
            return group != null ? group.getGroupName() : null;
        }
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView tvTitle;
        private TextView tvCountry;
        private ImageView ivLogo;
        private ImageView ivAd;
        private View dividerView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_brand_list_item_title);
            tvCountry = (TextView) itemView.findViewById(R.id.tv_brand_list_item_country);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_brand_list_item_image);
            ivAd = (ImageView) itemView.findViewById(R.id.iv_brand_list_item_ad);
            dividerView = itemView.findViewById(R.id.v_brand_list_divider);
        }

        public void bind(final BrandEntity brand, final int groupIndex, final int childIndex) {
            if (brand != null) {
                tvTitle.setText(brand.getName());
                tvCountry.setText(brand.getCountry());
                // An empty country hides the row entirely with GONE rather than leaving blank
                // space.
                tvCountry.setVisibility(StringUtils.isEmpty(brand.getCountry()) ? View.GONE : View.VISIBLE);
                ImageLoader.displayImage(ivLogo, brand.getLogoUrl());
                dividerView.setVisibility(View.VISIBLE);
                // A non-null brand means getGroup found this group, so groupIndex - groupOffset is
                // within itemList here.
                BrandGroupEntity entity = itemList.get(groupIndex - groupOffset);
                // The last row of each group hides its divider with INVISIBLE, keeping its space;
                // in a group of 4 only childIndex 3 hides it.
                if (childIndex == CollectionUtils.size(entity.getBrandList()) - 1) {
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
                // A new listener is set on every bind so the captured brand and childIndex follow
                // holder recycling.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onBrandClick(brand, childIndex);
                        }
                    }
                });
            }
        }
    }

    public class SectionHeaderViewHolder extends BaseBrandViewHolder {

        TextView tvTitle;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_brand_list_section_header_title);
        }

        @Override
        void update(int groupItemIndex) {
            LogUtils.e("aadd", "onBindHeader");
            BrandGroupEntity group = getGroup(groupItemIndex);
            if (group != null) {
                LogUtils.e("aadd", "onBindHeader: " + group.getGroupName());
                tvTitle.setText(group.getGroupName());
            }
        }
    }

    /**
     * Common base for the group holders so onBindGroupViewHolder can call update without knowing
     * which of the three it holds.
     */
    abstract static class BaseBrandViewHolder extends RecyclerView.ViewHolder {
        public BaseBrandViewHolder(View itemView) {
            super(itemView);
        }

        abstract void update(int groupItemIndex);
    }

    public class HotSaleViewHolder extends BaseBrandViewHolder {
        ZendaTixHotSaleView hotSaleView;

        public HotSaleViewHolder(View itemView) {
            super(itemView);
            // The hot-sale layout's root view is the ZendaTixHotSaleView itself; it gets the
            // StatProvider once, at creation.
            hotSaleView = (ZendaTixHotSaleView) itemView.findViewById(R.id.rootView);
            hotSaleView.setStatProvider(statProvider);
        }

        @Override
        void update(int groupItemIndex) {
            // Replaces the hot-brand click listener on each bind.
            hotSaleView.getHevHotBrand().setOnItemClickListener(new HorizontalElementView.ElementClickListener<BrandEntity>() {
                @Override
                public void onItemClick(View itemView, List<BrandEntity> itemList, BrandEntity item, int itemIndex) {
                    // Records the hot-brand entrance under the provider's hashCode, then tracks
                    // the click and opens the brand's serial list.
                    EntrancePageStack.getInstance().registerPrimaryPageById(statProvider.hashCode(), EntrancePage.First.CXKY_RMPP);
                    UserBehaviorTracker.trackBrandEvent(statProvider, "热门品牌", item.getId());
                    SerialListActivity.start(hotSaleView.getContext(), item, 0, null);
                }
            });
        }

        public ZendaTixHotSaleView getHotSaleView() {
            return hotSaleView;
        }
    }

    /**
     * 头
     */
    public class HeaderViewHolder extends BaseBrandViewHolder {
        ZendaTixHeaderView headerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (ZendaTixHeaderView) itemView.findViewById(R.id.headerView);
            headerView.setStatProvider(statProvider);
        }

        @Override
        void update(int groupItemIndex) {
            headerView.getHevEntrance().setOnItemClickListener(new HorizontalElementView.ElementClickListener<FuncItem>() {
                @Override
                public void onItemClick(View itemView, List<FuncItem> itemList, FuncItem item, int itemIndex) {
                    // Without a current activity or with a null item the click does nothing, so
                    // neither tracking nor navigation runs.
                    if (CallalinConfig.getCurrentActivity() != null && item != null) {

                        String entrancePageTitle = item.getName();

                        // An entrance page is stored only when the item names an entry point, with
                        // the item's name as its title.
                        if (StringUtils.isNotEmpty(item.getEntrancePage1Point())) {
                            EntrancePage entrancePage = EntrancePage.create(EntrancePage.EntrancePageType.FIRST, statProvider, null, null, item.getEntrancePage1Point(), entrancePageTitle);
                            EntrancePageStack.getInstance().putPrimaryPage(statProvider.hashCode(), entrancePage);
                        }

                        //红点相关
                        View redPointView = itemView.findViewById(R.id.v_quotation_header_hev_item_red_point);
                        // Only a visible red dot is hidden, and the read mark, keyed by item name,
                        // is written only for items flagged to show red.
                        if (redPointView != null && redPointView.getVisibility() == View.VISIBLE) {
                            redPointView.setVisibility(View.INVISIBLE);
                            if (item.isShowRed()) {
                                //写入已经读取标识
                                RedDotManager.getInstance().markRead("quotation_entrance_red_" + item.getName());
                            }
                        }

                        UserBehaviorTracker.trackEventWithLabel(statProvider, "点击" + item.getName(), "顶部ICON");

                        // Navigation comes last, after the entrance page, red-dot state and
                        // tracking are recorded.
                        ActivityRouter.navigate(item.getActionUrl());
                    }
                }
            });

            headerView.getConditionChooseCar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBehaviorTracker.trackEvent(statProvider, "点击更多条件选车");
                    // Unlike the other clicks, this passes the provider itself instead of its
                    // hashCode.
                    EntrancePageStack.getInstance().registerPrimaryPage(statProvider, EntrancePage.First.CXKY_TJXC);
                    ConditionSelectCarActivity.start(v.getContext(), null, "", null);
                }
            });
        }

        /**
         * The fragment reaches the header through this to forward price-range and history events.
         */
        public ZendaTixHeaderView getHeaderView() {
            return headerView;
        }
    }

}
