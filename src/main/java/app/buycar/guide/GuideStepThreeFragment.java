/*
 * Shows the third guide step as a card summarising the first recommended car model. The series and
 * car are chosen in earlier steps and read from the shared PelmeVanModel singleton. On view
 * creation it wires tap handlers that log an event against the parent fragment and open
 * PelmeVanActivity, then attaches a CarListPresenter and requests the cars. Only showCars renders
 * anything; the other CarListView callbacks are left empty. The presenter is detached in
 * onDestroyView, unhooking this fragment from callbacks that arrive after its views are gone.
 */
package app.buycar.guide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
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
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.RecommendCar;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder;

import cn.callalin.android.core.utils.CollectionUtils;
import carlist.CarListPresenter;
import carlistview.CarListView;

import java.util.List;

public class GuideStepThreeFragment extends BaseCarFragment implements CarListView {

    /**
     * A new presenter is created and attached each time the content view is built, and detached in
     * onDestroyView.
     */
    private CarListPresenter presenter;

    // 精选车型
    private LinearLayout emptyLayout;
    private ImageView carImage;
    private TextView carName;
    private TextView carPrice;
    private TextView totalCarCount;
    private TextView carDescription;

    /**
     * This is the card for when data exists; its tap always opens step 2 of the activity, whereas
     * the empty card's tap opens the highest step reached.
     */
    private RelativeLayout normalLayout;

    public static GuideStepThreeFragment newInstance() {
        return new GuideStepThreeFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcbd__guide_home_step_three_frag, container, false);

        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {  // 精选车型
            @Override
            public void onClick(View view) {
                // The parent fragment is cast to StatProvider, so a parent of any other type
                // throws ClassCastException on tap.
                UserBehaviorTracker.onEvent((StatProvider) getParentFragment(), "点击精选车型卡片");
                PelmeVanActivity.start(getContext(), PelmeVanModel.get().getMaxStep());
            }
        });
        carImage = (ImageView) view.findViewById(R.id.iv_car);
        carName = (TextView) view.findViewById(R.id.tv_car_name);
        carPrice = (TextView) view.findViewById(R.id.tv_car_price);
        totalCarCount = (TextView) view.findViewById(R.id.tv_total_car_num);
        carDescription = (TextView) view.findViewById(R.id.tv_car_description);

        normalLayout = (RelativeLayout) view.findViewById(R.id.layout_normal);
        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBehaviorTracker.onEvent((StatProvider) getParentFragment(), "点击精选车型卡片");
                PelmeVanActivity.start(getContext(), 2);
            }
        });

        // 请求精选车型
        presenter = new CarListPresenter();
        presenter.attachView(this);
        // The series id from step two and the car id from step three are read once, at view
        // creation. Later model changes are not picked up until the view is rebuilt.
        presenter.requestCars(PelmeVanModel.get().getSeriesIdInTwo(),
                PelmeVanModel.get().getCarIdInThree(), false);

        return view;
    }

    @Override
    public void onDestroyView() {
        // This null check covers destruction of a view whose content was never built, so the
        // presenter was never created.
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
        return "五部购车tab-three";
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onApiFailed(int errorCode, String message) {

    }

    @Override
    public void onLoadFailed(int errorCode, String message, boolean isAddCar) {

    }

    @Override
    public void onNetError(String message, boolean isAddCar) {

    }

    @Override
    public void showCars(List<RecommendCar> recommendCars, boolean isAddCar) {
        renderCars(recommendCars);
    }

    @Override
    public void onEmptyCars(List<RecommendCar> recommendCars) {

    }

    /**
     * Renders only when the list is non-empty and the user has reached at least step 2. Otherwise
     * the views keep their layout defaults and the empty card stays visible. Example: three cars
     * at max step 2 show "共3辆车" with the first car's data.
     */
    private void renderCars(List<RecommendCar> recommendCars) {

        // 渲染精选车型数据
        if (CollectionUtils.isNotEmpty(recommendCars)
                && PelmeVanModel.get().getMaxStep() >= 2) {

            emptyLayout.setVisibility(View.GONE);
            totalCarCount.setText("共" + recommendCars.size() + "辆车");

            // Only the first recommended car is displayed; the list size feeds just the count
            // text.
            CarEntity car = recommendCars.get(0).getModel();
            ImageLoader.display(carImage, car.getImageUrl());
            carName.setText(car.getSerialName());
            // Joins the model year and the name, e.g. year 2018 and name X give "2018款 X".
            carDescription.setText(car.getYear() + "款 " + car.getName());

            @ColorInt int priceColor = ContextCompat.getColor(carPrice.getContext(), R.color.mcbd__price);

            StyledTextBuilder styledText = new StyledTextBuilder();
            // A price of zero or less means no quote, so the placeholder text replaces the
            // formatted figure.
            if (car.getPrice() > 0) {
                // Builds the label, then the formatted price in the price colour, bold, at 14dp
                // (the true flag makes the size density-independent), then the unit suffix.
                styledText.append("厂商指导价：")
                        .appendSpans(PriceFormatter.formatPrice(car.getPrice()),
                                new ForegroundColorSpan(priceColor), new StyleSpan(Typeface.BOLD),
                                new AbsoluteSizeSpan(14, true))
                        .append(" 万");
            } else {
                styledText.append("暂无报价");
            }
            carPrice.setText(styledText);
        }
    }
}
