/*
 * Binds each promotion entry to a list row showing the car image and name, the promoted price, the
 * struck-through guide price, a discount label and the dealer count, plus calculator and ask-price
 * buttons. bindView reads the item at the given position and falls back to defaults when it has no
 * car. It then builds one click listener per bind that captures that row's data. The remote
 * showBundle value decides whether the calculator button shows and, when it is tapped, whether a
 * web page or the native calculator opens. The entrance page given at construction goes to order
 * tracking and to the ask-price screen.
 */
package com.solvino.qichebaojia.lib.app.promotion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.askfloorprice.AskPriceActivity;
import com.solvino.qichebaojia.lib.app.base.BaseListAdapter;
import com.solvino.qichebaojia.lib.app.calculator.CalculatorActivity;
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.CarPromotionEntity;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.thirdpartyclue.ClueManager;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;

public class PromotionItemAdapter extends BaseListAdapter<CarPromotionEntity> {
    /**
     * Reused on every bind and refilled by getFontMetrics, so no metrics object is allocated per
     * row.
     */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Its inner entrancePage is read without a null check when ask-price is tapped for a row that
     * has a car, so callers must pass a non-null value.
     */
    private EntrancePage.Second entrancePage;

    public PromotionItemAdapter(StatProvider statProvider, Context context, List<CarPromotionEntity> list, EntrancePage.Second entrancePage) {
        super(statProvider, context, list);
        this.entrancePage = entrancePage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mcbd__promotion_item;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View bindView(int pos, View convertView, ViewHolder holder) {
        ImageView ivImage = (ImageView) holder.findView(R.id.iv_promotion_item_image);
        TextView tvCarName = (TextView) holder.findView(R.id.tv_promotion_item_car_name);
        TextView tvAdvicePrice = (TextView) holder.findView(R.id.tv_promotion_item_car_price);
        TextView tvGuidePrice = (TextView) holder.findView(R.id.tv_promotion_item_car_guide_price);
        TextView tvDownPrice = (TextView) holder.findView(R.id.tv_promotion_item_car_down_price);
        ViewSwitcher switcher = (ViewSwitcher) holder.findView(R.id.switcher_promotion_item_dealer_info);
        TextView tvDealerCount = (TextView) holder.findView(R.id.tv_promotion_item_dealer_count);
        TextView tvPhone = (TextView) holder.findView(R.id.tv_promotion_item_car_phone);
        TextView tvCalculate = (TextView) holder.findView(R.id.tv_promotion_item_car_calculate);
        TextView tvAskPrice = (TextView) holder.findView(R.id.tv_promotion_item_car_ask_price);

        // The strike-through flag is added to the view's existing paint flags, so the others are kept.
        tvGuidePrice.setPaintFlags(tvGuidePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Align the image top with the visible top of the car name text
        tvCarName.getPaint().getFontMetrics(fontMetrics);
        // Both metrics are negative distances above the baseline, so the gap is their absolute
        // difference; for example, top -20 and ascent -17 give a 3 px top margin.
        int topSpace = (int) (Math.abs(fontMetrics.top) - Math.abs(fontMetrics.ascent));
        ViewGroup.MarginLayoutParams layoutParams
                = (ViewGroup.MarginLayoutParams) ivImage.getLayoutParams();
        // Layout params are only reassigned when the margin differs, so binds that change nothing
        // do not request a new layout.
        if (layoutParams.topMargin != topSpace) {
            layoutParams.topMargin = topSpace;
            ivImage.setLayoutParams(layoutParams);
        }

        // Child index 1 is always the one shown, whatever the recycled view displayed before.
        switcher.setDisplayedChild(1);

        final CarPromotionEntity item = getItem(pos);
        tvDealerCount.setText(item.getDealerCount() + "个优惠经销商");

        final CarEntity car = item.getCar();
        // With no car the image gets an empty URL, the name text is cleared by null, and the guide
        // price shows the formatted value of 0.
        String imageUrl = "";
        String carName = null;
        final long minSolbeNix = item.getMinSolbeNix();
        long guidePrice = 0;
        if (car != null) {
            imageUrl = car.getImageUrl();
            // For example serial "A", year 2020 and name "B" give "A 2020款 B".
            carName = car.getSerialName() + " " + car.getYear() + "款 " + car.getName();
            guidePrice = car.getPrice();
        }
        ImageLoader.displayImage(ivImage, imageUrl);

        tvCarName.setText(carName);
        tvAdvicePrice.setText(PriceFormatter.formatPrice(minSolbeNix) + "万");
        tvGuidePrice.setText(PriceFormatter.formatPrice(guidePrice) + "万");

        // The decline is truncated to a long before formatting, and the no-discount branch is
        // taken only when the formatted string is exactly "0".
        String downPrice = PriceFormatter.formatPrice((long) item.getDecline());
        if ("0".equals(downPrice)) {
            // Both branches set the icon, colour and text, so a recycled row never keeps the other
            // state's look.
            tvDownPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvDownPrice.setTextColor(mContext.getResources().getColor(R.color.mcbd__black_40));
            tvDownPrice.setText("暂无优惠");
        } else {
            tvDownPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mcbd__jiangjia_zhijiang, 0, 0, 0);
            tvDownPrice.setTextColor(mContext.getResources().getColor(R.color.mcbd__green));
            tvDownPrice.setText("直降 " + downPrice + " 万");
        }

        // One listener serves both buttons and dispatches on view id. It captures this position's
        // item, car and minSolbeNix.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price falls back from minSolbeNix to the car's guide price when it is not
                // positive. For example, minSolbeNix 0 and guide price 150000 use 150000. If both
                // are zero or below, only a toast is shown.
                if (v.getId() == R.id.tv_promotion_item_car_calculate) {
                    if (car != null) {
                        long price = minSolbeNix;
                        if (price <= 0) {
                            price = car.getPrice();
                        }
                        if (price <= 0) {
                            ToastUtils.showToast("该车型暂无报价");
                        } else {
                            // The config is read again at click time, so the native calculator
                            // opens for any value other than 1. The web path puts the serial and
                            // car names into the query string URI-encoded.
                            if (MaicheRemoteConfig.getInstance().showBundle() == 1) {
                                CarEntity promotionCar = item.getCar();
                                if (promotionCar != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("http://car.nav.callalin.cn/calculator-result?").append("serialId=").append(promotionCar.getSerialId())
                                            .append("&").append("carId=").append(promotionCar.getId()).append("&serialName=").append(android.net.Uri.encode(promotionCar.getSerialName())).append("&carName=").append(android.net.Uri.encode(promotionCar.getName()))
                                            .append("&").append("carYear=").append(promotionCar.getYear()).append("&price=").append(price);
                                    PriceFormatter.openUrl(CallalinConfig.getCurrentActivity(), "mc-sm-gouchejisuan", sb.toString(), car.getName() + "购车预算");
                                }
                            } else {
                                UserBehaviorTracker.trackEvent(getStatProvider(), "点击购车计算");
                                CarInfoModel model = new CarInfoModel.Builder().setCarName(car.getName())
                                        .setCarId(car.getId()).setSerialName(car.getSerialName())
                                        .setSerialId(car.getSerialId()).setCarYear(car.getYear())
                                        .setPrice(price).build();
                                CalculatorActivity.launch(v.getContext(), model, null,
                                        false, null);
                            }
                        }
                    }
                } else if (v.getId() == R.id.tv_promotion_item_car_ask_price) {
                    if (car != null) {
                        // The order is tracked as GET_SERIAL_PRICE, the clue manager is enabled,
                        // and then the ask-price screen opens with GET_PRICE for this car id.
                        UserBehaviorTracker.trackOrder(getStatProvider(), OrderType.GET_SERIAL_PRICE,
                                car.getSerialId(), car.getId(), 0L, PromotionItemAdapter.this.entrancePage.entrancePage);
                        ClueManager.getInstance().setEnabled(true);
                        AskPriceActivity.launch(v.getContext(), OrderType.GET_PRICE,
                                PromotionItemAdapter.this.entrancePage.entrancePage, 0L,
                                car.getId());
                    }
                }
            }
        };

        // The phone view is hidden on every bind.
        tvPhone.setVisibility(View.GONE);
        // Clearing the listener when hidden stops a recycled row from keeping the previous bind's
        // listener.
        if (MaicheRemoteConfig.getInstance().showBundle() == 0) {
            tvCalculate.setVisibility(View.GONE);
            tvCalculate.setOnClickListener(null);
        } else {
            tvCalculate.setVisibility(View.VISIBLE);
            tvCalculate.setOnClickListener(listener);
        }
        // The ask-price listener is set on every bind, replacing the one a recycled row captured
        // for another item.
        tvAskPrice.setOnClickListener(listener);

        return convertView;
    }

}
