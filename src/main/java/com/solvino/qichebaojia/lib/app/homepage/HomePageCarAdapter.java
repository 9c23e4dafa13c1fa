/*
 * A MultiType binder for the home page recommended-car row. It fills a horizontal strip of
 * SerialEntity elements with name and logo, and spans all columns in a staggered grid. It reports
 * taps to an optional OnCarClickListener. The holder sets padding once at creation, and each bind
 * replaces the strip's click listener and adapter before giving it the item's series list.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.DimenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HomePageCarAdapter extends ItemViewBinder<HomePageCarItem, HomePageCarAdapter.CarViewHolder> {
    private final OnCarClickListener listener;

    static class CarViewHolder extends RecyclerView.ViewHolder {
        private HorizontalElementView<SerialEntity> carList;

        CarViewHolder(@NonNull View itemView) {
            super(itemView);

            // setPadding replaces all four sides, so any left, top or right padding from the
            // layout becomes 0. The bottom becomes 20dp, converted to pixels through
            // DimenUtils.dip2px.
            itemView.setPadding(0, 0, 0, DimenUtils.dip2px(20.0F));
            carList = (HorizontalElementView) itemView.findViewById(R.id.hev_recommend_car);
        }
    }

    public interface OnCarClickListener {
        void onCarClick(SerialEntity car);
    }

    @Override
    protected void onBindViewHolder(@NonNull CarViewHolder holder, @NonNull HomePageCarItem item) {
        bindCar(holder, item);
    }

    @NonNull
    @Override
    protected CarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCarViewHolder(inflater, parent);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull CarViewHolder holder) {
        fullSpanOnAttach(holder);
    }

    HomePageCarAdapter(OnCarClickListener listener) {
        this.listener = listener;
    }

    /**
     * 在瀑布流布局中占满整行
     */
    protected void fullSpanOnAttach(@NonNull CarViewHolder holder) {
        // Keep the super call, since this method replaces onViewAttachedToWindow. Full span is set
        // only when the parent uses StaggeredGridLayoutManager.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @NonNull
    protected CarViewHolder createCarViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CarViewHolder(
                inflater.inflate(R.layout.mcbd__home_page_car_item, parent, false)
        );
    }

    protected void bindCar(@NonNull CarViewHolder holder, @NonNull HomePageCarItem item) {
        // The strip reports the tapped element and index, but only the SerialEntity is forwarded;
        // the index is dropped.
        holder.carList.setOnItemClickListener(new HorizontalElementView.ElementClickListener<SerialEntity>() {
            @Override
            public void onElementClick(View itemView, List<SerialEntity> data, SerialEntity element, int index) {
                if (listener != null) {
                    listener.onCarClick(element);
                }
            }
        });
        holder.carList.setAdapter(new HorizontalElementView.ElementAdapter<SerialEntity>() {
            @Override
            public void bindElement(View itemView, SerialEntity data, int index) {
                ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_hev_item_image);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_hev_item_title);
                if (data != null) {
                    tvTitle.setText(data.getName());
                    // Loads getLogoUrl through displayImage, not the brand-logo loader that the
                    // brand row uses.
                    ImageLoader.displayImage(ivImage, data.getLogoUrl());
                }
            }
        });
        holder.carList.setData(item.getSerialList());
    }
}
