/*
 * Shows the step-four card in the guide pager. When its view is created it merges the car ids
 * selected in step three with those held for step four. It removes duplicates, keeps at most 25,
 * and requests inquiry prices for the current area through PriceInquiryPresenter. A successful
 * reply reaches showCars, which renders the first car with its local lowest price, or the national
 * one as a fallback, plus the total count. Taps log an event and open the guide activity.
 */
package app.buycar.guide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import inquiry.PriceInquiryPresenter;
import inquiry.view.PriceInquiryView;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder;

import cn.callalin.android.core.utils.CollectionUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class StepFourFragment extends BaseCarFragment implements PriceInquiryView {

    /**
     * Stays visible until showCars hides it; nothing here shows it again.
     */
    private LinearLayout emptyLayout;
    private RelativeLayout normalLayout;

    private TextView totalCarNumView;
    private ImageView carImageView;
    private TextView carNameView;
    private TextView carDescView;
    private TextView carPriceView;

    private PriceInquiryPresenter presenter;

    public static StepFourFragment newInstance() {
        return new StepFourFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.mcbd__guide_home_step_four_frag, container, false);

        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the parent fragment, so the hosting parent must implement StatProvider or
                // the tap throws ClassCastException.
                UserBehaviorTracker.onEvent(((StatProvider)getParentFragment()), "点击询价议价卡片");
                // Resumes the guide at the furthest step reached.
                PelmeVanActivity.start(getContext(), PelmeVanModel.get().getMaxStep());
            }
        });
        carImageView = (ImageView) view.findViewById(R.id.iv_car);
        carNameView = (TextView) view.findViewById(R.id.tv_car_name);
        carPriceView = (TextView) view.findViewById(R.id.tv_car_price);
        totalCarNumView = (TextView) view.findViewById(R.id.tv_total_car_num);
        carDescView = (TextView) view.findViewById(R.id.tv_car_description);
        normalLayout = (RelativeLayout) view.findViewById(R.id.layout_normal);
        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBehaviorTracker.onEvent(((StatProvider)getParentFragment()), "点击询价议价卡片");
                // Index 3 matches this card's position in the guide pager.
                PelmeVanActivity.start(getContext(), 3);
            }
        });

        // The view is attached before requestInquiryPrice runs, so the callback has a target.
        presenter = new PriceInquiryPresenter();
        presenter.attachView(this);
        PelmeVanModel gm = PelmeVanModel.get();
        // A raw List; step-three ids are added first, so they come before step-four ids in the
        // request.
        List carIds = new ArrayList<>();
        carIds.addAll(gm.getSelectedCarIdInThree());
        carIds.addAll(gm.getCarIdInFour());
        // LinkedHashSet removes duplicates and keeps first-seen order; for example [7, 3, 7, 9]
        // becomes [7, 3, 9].
        carIds = new ArrayList<>(new LinkedHashSet<>(carIds));
        // subList returns a view of the first 25 ids, backed by the deduplicated list.
        if (carIds.size() > 25) {
            carIds = carIds.subList(0, 25);
        }

        // Produces the same ids in the same order, since the list is already distinct and at most
        // 25 long. fromIterable emits synchronously and no scheduler is set, so blockingGet
        // returns at once on the calling thread.
        List topCarIds = (List) Observable.fromIterable(carIds)
                .distinct()
                .take(25L)
                .toList()
                .blockingGet();

        // With no ids no request is sent and the empty layout remains.
        if (CollectionUtils.isNotEmpty(topCarIds)) {
            presenter.requestInquiryPrice(topCarIds, AreaContext.getInstance().getAreaCode(), false, false);
        }
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    public String getStatName() {
        return "五部购车tab-four";
    }

    /**
     * Renders only when the result is non-empty and maxStep is at least 3; otherwise nothing on
     * the card changes.
     */
    public void showCars(List<CarPriceEntity> breakdowns) {
        if (CollectionUtils.isNotEmpty(breakdowns)
                && PelmeVanModel.get().getMaxStep() >= 3) {
            emptyLayout.setVisibility(View.GONE);
            // The count covers every returned car, while only the first is displayed.
            totalCarNumView.setText("共" + breakdowns.size() + "辆车");

            CarPriceEntity breakdown = breakdowns.get(0);
            ImageLoader.displayImage(carImageView, breakdown.getModel().getSerialLogoUrl());
            carNameView.setText(breakdown.getModel().getSerialName());
            carDescView.setText(breakdown.getModel().getYear() + "款 " +
                    breakdown.getModel().getName());

            StyledTextBuilder priceText = new StyledTextBuilder();
            int red = ContextCompat.getColor(carPriceView.getContext(), R.color.mcbd__price);
            // Priority order: a positive local lowest price wins; otherwise a positive national
            // lowest price is used; if both are zero or less, the no-quote text appears. For
            // example, local 0 and national positive shows the national label and amount.
            if (breakdown.getLocalSolbeNix() > 0) {
                priceText.append("本地最低价：")
                        .appendSpans(PriceFormatter.formatPrice(breakdown.getLocalSolbeNix()),
                                new ForegroundColorSpan(red),
                                new AbsoluteSizeSpan(14, true),
                                new StyleSpan(Typeface.BOLD))
                        .appendColor(" 万", red);
            } else if (breakdown.getNationalSolbeNix() > 0) {
                priceText.append("全国最低价：")
                        .appendSpans(PriceFormatter.formatPrice(breakdown.getNationalSolbeNix()),
                                new ForegroundColorSpan(red),
                                new AbsoluteSizeSpan(14, true),
                                new StyleSpan(Typeface.BOLD))
                        .appendColor(" 万", red);
            } else {
                priceText.append("暂无报价");
            }
            carPriceView.setText(priceText);
        }
    }

    @Override
    public void onInquirySuccess(List<CarPriceEntity> models, boolean isPullRefresh) {
        showCars(models);
    }

    @Override
    public void onInquiryFailed(int errorCode, String message, boolean isPullRefreshing) {

    }

    @Override
    public void onInquiryNetError(String message, boolean isPullRefreshing) {

    }
}
