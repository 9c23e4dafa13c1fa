package com.solvino.qichebaojia.lib.app.configuration;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.model.entity.CarEntity;

import java.util.ArrayList;
import java.util.List;

import compare.CompareManager;

/**
 * The header row of the parameter table: one cell per compared car (name, 加对比, 切换, 删除); a
 * car with id -111 is the trailing "添加车型" cell.
 */
public class AdPager extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CarClickListener<T> {
        void onItemClick(View v, T car, int position);

        void onCompareClick(View v, T car, int position);

        void onChangeClick(View v, T car, int position);
    }

    public interface CarDeleteListener<T> {
        void onDeleteClick(View v, T car, int position);
    }

    /** Width of a car column in dp; the content rows use the same. */
    static final int ITEM_WIDTH_DP = 110;

    private final boolean addToCompare;
    private final boolean changeItemCar;
    private final int itemWidth;
    private final List<CarEntity> data = new ArrayList<>();
    private CarClickListener<CarEntity> carClickListener;
    private CarDeleteListener<CarEntity> carDeleteListener;

    public AdPager(Activity activity, boolean addToCompare, boolean changeItemCar) {
        this.addToCompare = addToCompare;
        this.changeItemCar = changeItemCar;
        this.itemWidth = dp(activity, ITEM_WIDTH_DP);
    }

    public void setCarClickListener(CarClickListener<CarEntity> carClickListener) {
        this.carClickListener = carClickListener;
    }

    public void setCarDeleteListener(CarDeleteListener<CarEntity> carDeleteListener) {
        this.carDeleteListener = carDeleteListener;
    }

    public void setData(List<CarEntity> cars) {
        data.clear();
        if (cars != null) {
            data.addAll(cars);
        }
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dp(parent.getContext(), 6);
        cell.setPadding(padding, padding, padding, padding);
        cell.addView(text(cell, "#333333"));
        LinearLayout actions = new LinearLayout(parent.getContext());
        actions.addView(text(cell, "#3C8CE7"));
        actions.addView(text(cell, "#3C8CE7"));
        actions.addView(text(cell, "#999999"));
        cell.addView(actions);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CarEntity car = data.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        TextView name = (TextView) cell.getChildAt(0);
        LinearLayout actions = (LinearLayout) cell.getChildAt(1);
        TextView compare = (TextView) actions.getChildAt(0);
        TextView change = (TextView) actions.getChildAt(1);
        TextView delete = (TextView) actions.getChildAt(2);
        boolean addCell = car.getId() == -111;
        name.setText(addCell ? "+ 添加车型" : car.getSerialName() + " " + car.getName());
        actions.setVisibility(addCell ? View.GONE : View.VISIBLE);
        compare.setVisibility(addToCompare ? View.VISIBLE : View.GONE);
        compare.setText(CompareManager.getInstance().contains((int) car.getId()) ? "已加对比" : "加对比");
        change.setVisibility(changeItemCar ? View.VISIBLE : View.GONE);
        change.setText("切换");
        delete.setText("删除");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carClickListener != null) {
                    carClickListener.onItemClick(v, car, holder.getAdapterPosition());
                }
            }
        });
        compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carClickListener != null) {
                    carClickListener.onCompareClick(v, car, holder.getAdapterPosition());
                }
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carClickListener != null) {
                    carClickListener.onChangeClick(v, car, holder.getAdapterPosition());
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carDeleteListener != null) {
                    carDeleteListener.onDeleteClick(v, car, holder.getAdapterPosition());
                }
            }
        });
    }

    private static TextView text(View parent, String color) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setPadding(0, 0, dp(parent.getContext(), 6), 0);
        return view;
    }

    static int dp(android.content.Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
