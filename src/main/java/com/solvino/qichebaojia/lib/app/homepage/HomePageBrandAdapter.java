/*
 * A MultiType binder for the home page brand row. Each bind installs a click listener and an
 * element adapter on the horizontal brand strip, then feeds it the item's brand list. It also
 * shows the globally stored current price range. Brand taps and price-range taps are passed to the
 * OnBrandClickListener given at construction, which may be null.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HomePageBrandAdapter extends ItemViewBinder<HomePageBrandItem, HomePageBrandAdapter.BrandViewHolder> {
    private final OnBrandClickListener listener;

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        private HorizontalElementView<BrandEntity> brandList;
        private TextView priceRangeText;

        BrandViewHolder(@NonNull View itemView) {
            super(itemView);

            // Raw cast: the view's element type is not checked, and the binder below assumes
            // BrandEntity elements.
            brandList = (HorizontalElementView) itemView.findViewById(R.id.hev_recommend_brand);
            priceRangeText = (TextView) itemView.findViewById(R.id.tv_price_range);
        }
    }

    /**
     * onBrandClick receives the tapped brand and its position in the strip. onPriceRangeClick
     * fires when the price-range text is tapped.
     */
    public interface OnBrandClickListener {
        void onBrandClick(BrandEntity brand, int index);

        void onPriceRangeClick();
    }

    @Override
    protected void onBindViewHolder(@NonNull BrandViewHolder holder, @NonNull HomePageBrandItem item) {
        bindBrand(holder, item);
    }

    @NonNull
    @Override
    protected BrandViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createBrandViewHolder(inflater, parent);
    }

    HomePageBrandAdapter(OnBrandClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected BrandViewHolder createBrandViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BrandViewHolder(
                inflater.inflate(R.layout.mcbd__home_page_brand_item, parent, false)
        );
    }

    /**
     * A fresh listener and adapter are created on every bind, replacing those from the holder's
     * previous item before setData supplies the new list.
     */
    protected void bindBrand(@NonNull BrandViewHolder holder, @NonNull HomePageBrandItem item) {
        holder.brandList.setOnItemClickListener(new HorizontalElementView.ElementClickListener<BrandEntity>() {
            @Override
            public void onElementClick(View itemView, List<BrandEntity> data, BrandEntity element, int index) {
                if (listener != null) {
                    listener.onBrandClick(element, index);
                }
            }
        });
        holder.brandList.setAdapter(new HorizontalElementView.ElementAdapter<BrandEntity>() {
            @Override
            public void bindElement(View itemView, BrandEntity data, int index) {
                ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_hot_brand_hev_item_image);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_hot_brand_hev_item_title);
                if (data != null) {
                    tvTitle.setText(data.getName());
                    // Only ids of 0 or more load a logo from the entity's URL. An id of -1 or
                    // lower shows the built-in "more brands" drawable instead, e.g. id 12 loads a
                    // logo and id -1 shows the more icon.
                    if (data.getId() > -1L) {
                        ImageLoader.displayBrandLogo(ivImage, data.getLogoUrl());
                    } else {
                        ivImage.setImageResource(R.drawable.mcbd__homepage_brands_more);
                    }
                }
            }
        });
        holder.brandList.setData(item.getBrandList());

        // The text reflects PriceRange's current value at bind time; a later change appears only
        // after this row is bound again.
        PriceRange currentPriceRange = PriceRange.getCurrentPriceRange();
        holder.priceRangeText.setText(currentPriceRange.toString());
        holder.priceRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPriceRangeClick();
                }
            }
        });
    }
}
