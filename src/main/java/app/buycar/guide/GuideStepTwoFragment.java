/*
 * Shows the second guide step as a card for the series in the first item returned by a
 * DnaResultPresenter. Creating the view binds the card's widgets and makes the whole card log a
 * tap against the parent fragment and open PelmeVanActivity at step 1. It then starts the request.
 * Only showItems draws anything; the failure, message and empty callbacks do nothing, leaving the
 * layout defaults. The presenter is detached in onDestroyView.
 */
package app.buycar.guide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder;

import cn.callalin.android.core.utils.CollectionUtils;
import dnaresult.DnaResultPresenter;
import dnaresultview.DnaResultView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class GuideStepTwoFragment extends BaseCarFragment implements DnaResultView {

    private ImageView carImage;
    private TextView carName;
    private TextView carPrice;
    private TextView totalCarCount;
    private CardView rootView;

    private List<DnaResultItem> itemList = new ArrayList<>();

    private DnaResultPresenter presenter;

    public static GuideStepTwoFragment newInstance() {
        return new GuideStepTwoFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcbd__guide_home_step_two_frag, container, false);

        carImage = (ImageView) view.findViewById(R.id.iv_car);
        carName = (TextView) view.findViewById(R.id.tv_car_name);
        carPrice = (TextView) view.findViewById(R.id.tv_car_price);
        totalCarCount = (TextView) view.findViewById(R.id.tv_total_car_num);
        rootView = (CardView) view.findViewById(R.id.root_view);
        rootView.setOnClickListener(new View.OnClickListener() {  // 意向车款
            @Override
            public void onClick(View view) {
                // The parent fragment must implement StatProvider, or this cast throws
                // ClassCastException on tap.
                UserBehaviorTracker.onEvent((StatProvider) getParentFragment(), "点击确定意向卡片");
                // The card always opens the activity at step 1, however far the user has
                // progressed in the model.
                PelmeVanActivity.start(getContext(), 1);
            }
        });

        presenter = new DnaResultPresenter();
        // Attaching before requesting ensures the presenter already has this fragment as its view
        // when results come back.
        presenter.attachView(this);
        presenter.requestDnaResults();

        return view;
    }

    @Override
    public void onDestroyView() {
        // This null check covers destruction of a view whose content was never built, so no
        // presenter exists.
        if (presenter != null) {
            presenter.attachView(null);
        }
        super.onDestroyView();
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getStatName() {
        return "五部购车tab-two";
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onApiFailed(int errorCode, String message) {

    }

    @Override
    public void onFailed(int errorCode, @Nullable String message) {

    }

    @Override
    public void onNetMessage(@Nullable String message) {

    }

    @Override
    public void showItems(List<DnaResultItem> lists) {
        renderSerial(lists);
    }

    @Override
    public void onEmptyItems(@Nullable List<? extends DnaResultItem> lists) {

    }

    /**
     * Draws only when the list is non-empty and the model's max step is at least 1. Example: five
     * items at max step 1 show "共5辆车" with the first item's series logo, name and price range. The
     * count is the list size, not a figure taken from the series.
     */
    private void renderSerial(List<DnaResultItem> lists) {

        // 渲染意向车款数据
        if (CollectionUtils.isNotEmpty(lists)
                && (PelmeVanModel.get().getMaxStep() >= 1)) {

            // Only the first item's series is shown; the remaining items affect nothing but the
            // count.
            SerialEntity serialEntity = lists.get(0).getSerial();
            ImageLoader.display(carImage, serialEntity.getLogoUrl());
            carName.setText(serialEntity.getName());
            totalCarCount.setText("共" + lists.size() + "辆车");

            // The range comes from the series' min and max prices, formatted together, then styled
            // in the price colour, bold and at 14dp, followed by the unit suffix. Unlike step
            // three, there is no fallback text for a zero price.
            final @ColorInt int priceColor = ContextCompat.getColor(carPrice.getContext(), R.color.mcbd__price);
            StyledTextBuilder styledText = new StyledTextBuilder();
            styledText
                    .appendSpans(PriceFormatter.formatPriceRange(
                            serialEntity.getMinPrice(),
                            serialEntity.getMaxPrice()),
                            new ForegroundColorSpan(priceColor), new StyleSpan(Typeface.BOLD),
                            new AbsoluteSizeSpan(14, true))
                    .append(" 万");
            carPrice.setText(styledText);
        }
    }

}
