/*
 * PagerAdapter for a horizontal strip of car title cards, sized so two cards fill the pager width.
 * A car with id -111 is drawn as the "add car" placeholder. Clicks on a card, on its remove icon
 * or on the placeholder go to OnCarListener with the car and its position. getItemPosition always
 * returns POSITION_NONE, so every notifyDataSetChanged, including the one in setCarList, rebuilds
 * all pages. CompareAppearanceFragment also uses getCarAt to find the two cars on screen.
 */
package com.solvino.qichebaojia.lib.app.configuration;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;

/**
 * 综合对比适配器
 *
 */
public class CompareCarPagerAdapter extends PagerAdapter {

    /**
     * Stored by reference in setCarList; positions in the click handlers and getCarAt index into
     * this list.
     */
    private List<CarEntity> carList;
    /**
     * When true, real car cards show a remove icon that reports onCarRemoved; placeholder cards
     * never show it.
     */
    private boolean removable;
    private OnCarListener listener;
    private int offset;
    private ViewPager pager;

    public void setOnCarListener(OnCarListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list object and rebuilds every page at once.
     */
    public void setCarList(List<CarEntity> carList) {
        this.carList = carList;
        notifyDataSetChanged();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public CompareCarPagerAdapter(ViewPager pager, boolean removable) {
        this.pager = pager;
        this.removable = removable;
    }

    @Override
    public int getItemPosition(Object object) {
        // 总是重新绘制数据
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return PriceFormatter.size(carList);
    }

    @Override
    public float getPageWidth(int position) {
        // Usable width minus one page margin, halved, as a fraction of the usable width. Example:
        // width 1000 and margin 20 give (1000 - 20) / 2 / 1000 = 0.49, so two cards plus one
        // margin fill the pager. The result depends on the pager being measured.
        int width = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        return (width - pager.getPageMargin()) / 2f / width;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ViewGroup carContainer = (ViewGroup) inflater.inflate(R.layout.mcbd__composite_compare_car_item, container, false);
        TextView tvTitle = (TextView) carContainer.findViewById(R.id.tv_composite_compare_car_item_title);
        ImageView ivRemove = (ImageView) carContainer.findViewById(R.id.iv_composite_compare_car_item_remove);
        // A position outside the list gives null, and that card gets no click handling.
        CarEntity car = getCarAt(position);

        ivRemove.setOnClickListener(null);

        if (car != null) {
            // id 为 -111 的是“添加车型”占位项
            if (car.getId() != -111L) {
                // Car titles are 12sp and the add item is 14sp.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // A real car's title reads serial name, year followed by "款", then model name.
                tvTitle.setText(car.getSerialName() + " " + car.getYear() + "款 " + car.getName());
                carContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed when the page is built, so the bounds check keeps
                        // a click on a stale page from reading past the end after the list has
                        // shrunk.
                        if (listener != null && position < PriceFormatter.size(carList)) {
                            listener.onCarClicked(carList.get(position), position);
                        }
                    }
                });

                if (removable) {
                    ivRemove.setVisibility(View.VISIBLE);
                    ivRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null && position < PriceFormatter.size(carList)) {
                                listener.onCarRemoved(carList.get(position), position);
                            }
                        }
                    });
                } else {
                    ivRemove.setVisibility(View.GONE);
                    ivRemove.setOnClickListener(null);
                }
            } else {
                // The placeholder is drawn at 14sp with the add text, reports only onAddCar, and
                // never shows the remove icon.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTitle.setText("+ 添加车型");
                carContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddCar();
                        }
                    }
                });
                ivRemove.setVisibility(View.GONE);
            }
        } else {
            carContainer.setOnClickListener(null);
        }

        container.addView(carContainer);
        return carContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Bounds-checked lookup: negative positions and positions at or past the count return null
     * instead of throwing.
     */
    public CarEntity getCarAt(int position) {
        if (position >= 0 && position < PriceFormatter.size(carList)) {
            return carList.get(position);
        }
        return null;
    }

    /**
     * Callbacks for card clicks. index is the car's position in the current list, and onAddCar
     * carries no car.
     */
    public interface OnCarListener {
        void onAddCar();

        void onCarRemoved(CarEntity car, int index);

        void onCarClicked(CarEntity car, int index);
    }
}
