/*
 * Shows a recommendation dialog built from one RecommendDataInfo: a title, a confirm button and an
 * optional skip button, with a swipeable pager of item cards. Tapping a card navigates to that
 * item's action URL. The confirm button navigates to the data's own action URL if one is set. The
 * close and skip buttons both store false under a preference key before dismissing. The dialog
 * reports itself as the StatProvider for every tracked event, so each event is attributed to the
 * stat name it returns.
 */
package com.solvino.qichebaojia.lib.app.askfloorprice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.RecommendDataInfo;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.widget.McbdLabelView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Map;

public class AskPriceExitDialog extends Dialog implements View.OnClickListener, StatProvider {
    private ImageView closeButton;
    private TextView tvTitle;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private TextView goButton;
    private TextView skipButton;

    private RecommendDataInfo recommendData;

    public AskPriceExitDialog(@NonNull Context context, @NonNull RecommendDataInfo recommendData) {
        super(context);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this line has to stay ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.recommendData = recommendData;

        setContentView(R.layout.mcbd__ask_price_down_payment_exit_dialog);

        closeButton = (ImageView) findViewById(R.id.iv_ask_price_exit_close);
        tvTitle = (TextView) findViewById(R.id.tv_ask_price_exit_title);
        pager = (ViewPager) findViewById(R.id.pager_ask_price_exit);
        indicator = (CirclePageIndicator) findViewById(R.id.v_ask_price_indicator);
        goButton = (TextView) findViewById(R.id.tv_ask_price_exit_go);
        skipButton = (TextView) findViewById(R.id.tv_ask_price_exit_skip);

        // OR-ing in the underline flag keeps whatever paint flags the layout already set instead
        // of replacing them.
        skipButton.setPaintFlags(skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        closeButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        tvTitle.setText(recommendData.getTitle());
        goButton.setText(recommendData.getConfirmText());
        skipButton.setText(recommendData.getCancelText());
        // An empty cancel text removes the skip button from the layout entirely, rather than
        // leaving a blank tappable area.
        skipButton.setVisibility(StringUtils.isEmpty(recommendData.getCancelText()) ? View.GONE : View.VISIBLE);

        // Declared final so the anonymous adapter below can capture it; the pager's page count and
        // contents both come from this one list.
        final List<RecommendDataInfo.Item> itemList = recommendData.getItemList();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CollectionUtils.size(itemList);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the inflated view itself as the page key, so a plain
                // identity comparison is enough here.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with attachToRoot false because the view is added to the container
                // explicitly further down; attaching it here as well would add it twice.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.mcbd__ask_price_recommend_exit_dialog_item, container, false);
                ImageView ivItemImage = (ImageView) view.findViewById(R.id.iv_ask_price_recommend_exit_dialog_item_image);
                McbdLabelView vItemLabel = (McbdLabelView) view.findViewById(R.id.v_ask_price_recommend_exit_dialog_item_label);
                TextView tvItemTitle = (TextView) view.findViewById(R.id.tv_ask_price_recommend_exit_dialog_item_title);
                TextView tvItemDesc = (TextView) view.findViewById(R.id.tv_ask_price_recommend_exit_dialog_item_desc);
                TextView tvItemTag = (TextView) view.findViewById(R.id.tv_ask_price_recommend_exit_dialog_item_tag);
                // Out-of-range positions give a null item, and the page is then added with its
                // empty layout and no click handler.
                final RecommendDataInfo.Item item = position < itemList.size() ? itemList.get(position) : null;
                if (item != null) {
                    ImageLoader.displayImage(ivItemImage, item.getImageUrl());
                    vItemLabel.setText(item.getImageTag());
                    // The label is hidden when the image tag is empty, so no empty badge is drawn
                    // over the image.
                    if (StringUtils.isEmpty(item.getImageTag())) {
                        vItemLabel.setVisibility(View.GONE);
                    } else {
                        vItemLabel.setVisibility(View.VISIBLE);
                    }
                    tvItemTitle.setText(item.getTitle());
                    tvItemDesc.setText(item.getDescription());
                    tvItemTag.setText(item.getTag());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click event is logged before navigating, so it is recorded even
                            // if the navigation leaves the screen.
                            UserBehaviorTracker.onEvent(AskPriceExitDialog.this, "点击车辆卡片");
                            ActivityRouter.navigate(item.getActionUrl());
                        }
                    });
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object passed in is the view returned by instantiateItem, which is why it
                // can be cast back and removed.
                container.removeView((View) object);
            }
        });

        // With one page or none the indicator is hidden and never bound to the pager; two or more
        // pages show and bind it.
        if (CollectionUtils.size(itemList) > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(pager);
        } else {
            indicator.setVisibility(View.GONE);
        }

        // The display event is logged when the dialog is constructed, not when show() is called.
        UserBehaviorTracker.onEvent(AskPriceExitDialog.this, "弹出弹窗");
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            UserBehaviorTracker.onEvent(AskPriceExitDialog.this, "点击关闭");
            // Close and skip both write false under this key; the confirm button leaves it
            // unchanged.
            PreferenceHelper.putBoolean("ask_price_recommend_exit_dialog", false);
            dismiss();
        } else if (v == goButton) {
            if (recommendData != null) {
                if (StringUtils.isNotEmpty(recommendData.getActionUrl())) {
                    ActivityRouter.navigate(recommendData.getActionUrl());
                }
            }
            UserBehaviorTracker.onEvent(AskPriceExitDialog.this, "点击主按钮查看更多");
            dismiss();
        } else if (v == skipButton) {
            UserBehaviorTracker.onEvent(AskPriceExitDialog.this, "点击副按钮不感兴趣");
            PreferenceHelper.putBoolean("ask_price_recommend_exit_dialog", false);
            dismiss();
        }
    }

    /**
     * Tracking is switched on for this dialog. It supplies no key properties, page id or extra
     * properties, only its stat name.
     */
    @Override
    public boolean isStatEnabled() {
        return true;
    }

    @Override
    public Map<String, Object> getStatisticsKeyProperties() {
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getStatName() {
        return "询价点返回弹窗";
    }

    @Override
    public Map<String, Object> getProperties() {
        return null;
    }
}
