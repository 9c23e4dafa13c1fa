/*
 * Shows the step-five card in the guide pager. When its view is created it attaches itself to a
 * CalculatorPresenter. If the model holds step-five car ids, it asks for price breakdowns in the
 * current area, and the presenter answers through showCalculatedItems, which renders the first car
 * and the total count. Tapping the empty layout opens the guide activity at the furthest step
 * reached; tapping the normal layout opens it at index 4. Load failures leave the card as it was
 * inflated.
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

import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import app.buycar.step5.CarPriceBreakdown;
import app.calculator.presenter.CalculatorPresenter;
import app.calculator.view.CalculatorView;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder;

import java.util.List;

public class StepFiveFragment extends BaseCarFragment implements CalculatorView {

    /**
     * Stays visible until renderCars hides it; nothing in this class makes it visible again.
     */
    private LinearLayout emptyLayout;
    private RelativeLayout normalLayout;

    private TextView totalCarNumView;
    private ImageView carImageView;
    private TextView carNameView;
    private TextView carDescView;
    private TextView carPriceView;

    public static StepFiveFragment newInstance() {
        return new StepFiveFragment();
    }

    private CalculatorPresenter presenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.mcbd__guide_home_step_five_frag, container, false);

        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the parent fragment, so this fragment must be hosted by a parent that
                // implements StatProvider, or the tap throws ClassCastException.
                UserBehaviorTracker.onEvent(((StatProvider)getParentFragment()), "点击购车方案卡片");
                // Resumes the guide at the furthest step the user has reached.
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
                UserBehaviorTracker.onEvent(((StatProvider)getParentFragment()), "点击购车方案卡片");
                // Index 4 matches this card's position in the guide pager, where StepOneFragment
                // passes 0 and StepFourFragment passes 3.
                PelmeVanActivity.start(getContext(), 4);
            }
        });

        // The view is attached before calculatePrices runs, so the presenter has a target when the
        // result arrives.
        presenter = new CalculatorPresenter();
        presenter.attachView(this);
        // With no step-five car ids no request is made and the empty layout remains.
        if (CollectionUtils.isNotEmpty(PelmeVanModel.get().getCarIdInFive())) {
            presenter.calculatePrices(PelmeVanModel.get().getCarIdInFive(), AreaContext.getInstance().getAreaCode());
        }
        return view;
    }

    /**
     * Left empty; all loading happens in createContentView.
     */
    @Override
    protected void initData() {
    }

    @Override
    public String getStatName() {
        return "五部购车tab-five";
    }

    private void renderCars(List<CarPriceBreakdown> breakdowns) {
        // Both conditions are required: maxStep 3 with a non-empty result still leaves the card
        // unchanged and the empty layout showing.
        if (CollectionUtils.isNotEmpty(breakdowns)
                && PelmeVanModel.get().getMaxStep() >= 4) {
            emptyLayout.setVisibility(View.GONE);
            // The count covers every breakdown, although only the first car is displayed.
            totalCarNumView.setText("共" + breakdowns.size() + "辆车");

            CarPriceBreakdown breakdown = breakdowns.get(0);
            ImageLoader.displayImage(carImageView, breakdown.getCarPrice().getModel().getSerialLogoUrl());
            carNameView.setText(breakdown.getCarPrice().getModel().getSerialName());
            // The description is the model year, a year suffix, then the model name.
            carDescView.setText(breakdown.getCarPrice().getModel().getYear() + "款 " +
                    breakdown.getCarPrice().getModel().getName());

            StyledTextBuilder priceText = new StyledTextBuilder();
            int red = ContextCompat.getColor(carPriceView.getContext(), R.color.mcbd__price);
            // A positive down payment is shown as a label followed by the formatted amount in red,
            // bold and 14dp (the true flag means dip units), then a red unit suffix. Zero or a
            // negative value shows the no-quote text instead.
            if (breakdown.getDownPayment() > 0) {
                priceText.append("贷款购车首付：")
                        .appendSpans(PriceFormatter.formatPrice(breakdown.getDownPayment()),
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
    public void showCalculatedItems(List<CarPriceBreakdown> breakdowns) {
        renderCars(breakdowns);
    }

    @Override
    public void showLoadFailed(int errorCode, String message) {

    }

    @Override
    public void showNetError(String message) {

    }
}
