/*
 * A vertical header that inflates its own layout and shows a three-column grid of guessed serials,
 * acting itself as the grid adapter's click listener. Callers fill the grid through setSerials.
 * Each tap is recorded through the stat provider before the serial detail or ask-price screen
 * opens, so setStatProvider should be called before the header is shown.
 */
package com.solvino.qichebaojia.lib.app.common.brand;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.askfloorprice.AskPriceActivity;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.widget.RecyclerViewCompat;

import java.util.List;

/**
 * 品牌详情Header
 */
public class BrandIntroductionHeaderView extends LinearLayout implements SerialGuessAdapter.GuessSerialListener {

    private RecyclerViewCompat recyclerView;
    private GridLayoutManager layoutManager;
    private SerialGuessAdapter adapter;

    private StatProvider statProvider;

    public BrandIntroductionHeaderView(Context context) {
        // Delegates to the two-argument constructor so that initViews runs exactly once on either
        // path.
        this(context, null);
    }

    public BrandIntroductionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private View rootView;

    public void setStatProvider(StatProvider statProvider) {
        this.statProvider = statProvider;
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);

        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, which lets the findViewById calls below reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.mcbd__common_brand_introduction_header, this);

        rootView = this.findViewById(R.id.rootView);
        this.recyclerView = (RecyclerViewCompat) this.findViewById(R.id.guess_recyclerView);

        // Three columns match the adapter's first-row styling, which aligns positions 0, 1 and 2
        // left, centre and right.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SerialGuessAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void setSerials(List<SerialEntity> list) {
        adapter.setData(list);
        // The adapter's setData only swaps the list reference, so the grid redraws only after this
        // full notify.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the inflated child with id rootView instead of the window's root, so any code
     * calling getRootView on this header gets that inner view.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onSerialClick(View view, SerialEntity serial, int position) {
        UserBehaviorTracker.trackClick(statProvider, "猜你喜欢", serial.getId());
        SerialDetailActivity.start(view.getContext(), serial, 0);
    }

    @Override
    public void onAskPriceClick(View view, SerialEntity serial, int position) {
        // The same PPZY entrance page is passed to the tracker and to the ask-price screen, so the
        // recorded order and the opened form agree on where the request came from.
        UserBehaviorTracker.trackOrder(statProvider, OrderType.GET_SERIAL_PRICE, serial.getId(), -1L, 0L,
                EntrancePage.Second.PPZY.entrancePage);
        AskPriceActivity.start(view.getContext(), OrderType.GET_SERIAL_PRICE, EntrancePage.Second.PPZY.entrancePage, serial.getId());
    }
}
