/*
 * Lets the user pick a car budget from the PriceRange string list or a separate "no limit" option.
 * selectedIndex is shared by the click handlers, the element binder and the save step. Every
 * change calls updateNoLimitState, which highlights the no-limit text and rebinds the list.
 * Confirm saves the chosen range as current, posts a PriceRangeChangeEvent and closes the screen.
 * The back arrow closes without saving.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.event.PriceRangeChangeEvent;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.event.EventBus;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;

import java.util.List;

public class SelectPriceActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView sureText;
    private HorizontalElementView<String> budgetList;
    private TextView noLimitText;
    /**
     * -1 means no limit. Any other value indexes both getPriceRangeStringList and
     * getPriceRangeList, so those two lists must keep the same order and length.
     */
    int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.mcbd__select_price_activity;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setStatusBarColor(Color.WHITE);
        setTitleBarVisible(false);
        // The flag is written as soon as the screen opens, before anything is confirmed.
        PreferenceHelper.putBoolean("mcbdHasSetPriceRange", true);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        sureText = (TextView) findViewById(R.id.tv_sure);
        budgetList = (HorizontalElementView) findViewById(R.id.hev_buy_car_budget_price_list);

        // The same view id is used for the title inside each budget element; the binder looks it
        // up within each item view instead.
        noLimitText = (TextView) findViewById(R.id.tv_condition_select_car_item_name);
        noLimitText.setText("不限价格");
        noLimitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = -1;
                updateNoLimitState(selectedIndex);
            }
        });

        budgetList.setAdapter(new HorizontalElementView.ElementAdapter<String>() {
            @Override
            public void bindElement(View itemView, String data, int index) {
                bindPriceItem(itemView, data, index);
            }

            // Highlight comes only from selectedIndex at bind time, which is why each change is
            // followed by notifyDataSetChanged.
            public void bindPriceItem(View itemView, String data, int index) {
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_condition_select_car_item_name);
                if (tvName != null) {
                    tvName.setText(data);
                    tvName.setSelected(selectedIndex == index);
                }
            }
        });

        budgetList.setOnItemClickListener(new HorizontalElementView.ElementClickListener<String>() {
            @Override
            public void onElementClick(View itemView, List<String> list, String data, int index) {
                selectedIndex = index;
                updateNoLimitState(selectedIndex);
            }
        });
        budgetList.setData(PriceRange.getPriceRangeStringList());

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without calling saveSelectedPriceRange, so the stored range is
                // unchanged.
                SelectPriceActivity.super.onBackPressed();
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap, then saves, then finishes; the event is posted before the activity
                // closes.
                UserBehaviorTracker.logEvent(SelectPriceActivity.this,"点击确定");
                saveSelectedPriceRange();
                finish();
            }
        });

        PriceRange currentPriceRange = PriceRange.getCurrentPriceRange();
        // Restores the stored choice by matching its text. A current range whose string is not in
        // the list gives -1, so "no limit" starts highlighted.
        selectedIndex = PriceRange.getPriceRangeStringList().indexOf(currentPriceRange.toString());
        updateNoLimitState(selectedIndex);
    }

    /**
     * The no-limit text is selected only for -1. The rebind then clears or moves the highlight on
     * the price elements.
     */
    private void updateNoLimitState(int selectedIndex) {
        if(selectedIndex == -1){
            noLimitText.setSelected(true);
        }else{
            noLimitText.setSelected(false);
        }
        budgetList.notifyDataSetChanged();
    }

    private void saveSelectedPriceRange() {
        List<PriceRange> priceRanges = PriceRange.getPriceRangeList();
        PriceRange priceRange;
        // Example: selectedIndex 2 takes the third PriceRange. -1 saves new PriceRange(0, 0) to
        // stand for no limit.
        if (selectedIndex >= 0) {
            priceRange = priceRanges.get(selectedIndex);
        } else {
            priceRange = new PriceRange(0L, 0L);
        }
        // The global value is updated before the event is posted, so subscribers reading
        // getCurrentPriceRange see the new range.
        PriceRange.setCurrentPriceRange(priceRange);
        EventBus.post(this, new PriceRangeChangeEvent(priceRange));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getStatusBarMode() {
        return 1;
    }

    @Override
    public String getStatName() {
        return "选择预算页";
    }
}
