/*
 * RecyclerView adapter that shows one row per compared car, each with a sliding 360° cover image,
 * the car name and a description. The row list is the reference passed to the constructor, so a
 * caller that changes that list and calls notifyDataSetChanged updates the rows. Each bound holder
 * is kept in holderList from bindHolder until onViewRecycled calls unbindHolder. When the user
 * slides one car's panorama, the frame is pushed to every other holder in that list, so all
 * visible cars turn together.
 */
package com.solvino.qichebaojia.lib.app.configuration;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.widget.SerialCoverImageView;
import com.solvino.qichebaojia.lib.model.entity.CompareAppearanceImageItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 对比车型全景图适配器
 */
public class AppearancePanoramaAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the creator passed in; setImageList refills it in place instead of
     * replacing the reference, so the creator's list changes too.
     */
    private final ArrayList<CompareAppearanceImageItem> imageList;

    public AppearancePanoramaAdapter(ArrayList<CompareAppearanceImageItem> imageList) {
        this.imageList = imageList;
    }

    public void setImageList(ArrayList<CompareAppearanceImageItem> imageList) {
        // A null or empty argument is ignored, so the rows already shown stay unchanged.
        if(!CollectionUtils.isEmpty(imageList)) {
            this.imageList.clear();
            this.imageList.addAll(imageList);
            notifyDataSetChanged();
        }
    }

    public PanoramaViewHolder createPanoramaHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.mcbd__appearance_panorama_item, parent, false);
        return new PanoramaViewHolder(view);
    }

    /**
     * Holders that currently show data; bindHolder adds and unbindHolder removes, and frame sync
     * walks this list.
     */
    private final List<SerialCoverImageView.OnCoverSlideListener> holderList = new LinkedList<>();

    public void bindHolder(final PanoramaViewHolder holder, int position) {
        // Registered before the slide listener is built, so every later frame change from another
        // row reaches this holder too.
        holderList.add(holder);
        CompareAppearanceImageItem item = imageList.get(position);
        // 全景图
        if (StringUtils.isNotEmpty(item.getAppearanceImageUrl())) {
            // The anonymous listener belongs to this row's cover image and sends each new frame to
            // the other registered holders, whose onFrameChanged calls setFrame on their own
            // image.
            holder.coverImage.setCoverImage(
                    holder.mark360Image,
                    item.getAppearanceImageUrl(),
                    "",
                    false,
                    true,
                    null,
                    new SerialCoverImageView.OnCoverSlideListener() {
                        @Override
                        public void onFrameChanged(int frame, int rawFrame) {
                            // 同步其他车型全景图的帧
                            for (SerialCoverImageView.OnCoverSlideListener item : holderList) {
                                // Identity check skips the holder whose image produced the frame,
                                // so the frame is not applied back to the view being dragged.
                                if (item != holder) {
                                    item.onFrameChanged(frame, rawFrame);
                                }
                            }
                        }
                    }
            );
            // With an image URL the no-data marker is hidden; without one only the marker is
            // shown, and the cover image is not touched in that branch.
            holder.noDataImage.setVisibility(View.GONE);
        } else {
            holder.noDataImage.setVisibility(View.VISIBLE);
        }
        // 车型名称
        if (StringUtils.isNotEmpty(item.getCarName())) {
            holder.carNameText.setText(item.getCarName());
        } else {
            // The same fallback text is used for a missing name and a missing description.
            holder.carNameText.setText("暂无");
        }
        // 车型描述
        if (StringUtils.isNotEmpty(item.getCarDescription())) {
            holder.descriptionText.setText(item.getCarDescription());
        } else {
            holder.descriptionText.setText("暂无");
        }
    }

    public void unbindHolder(PanoramaViewHolder holder) {
        holderList.remove(holder);
    }

    @Override
    public int getItemCount() {
        // Null-safe count: a null list reports 0 rows instead of throwing.
        return CollectionUtils.isEmpty(imageList) ? 0 : imageList.size();
    }

    /**
     * 全景图 ViewHolder
     */
    public class PanoramaViewHolder extends RecyclerView.ViewHolder implements SerialCoverImageView.OnCoverSlideListener {
        TextView carNameText;
        TextView descriptionText;
        SerialCoverImageView coverImage;
        ImageView mark360Image;
        ImageView noDataImage;

        public PanoramaViewHolder(View itemView) {
            super(itemView);
            carNameText = (TextView) itemView.findViewById(R.id.tv_car_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_car_description);
            coverImage = (SerialCoverImageView) itemView.findViewById(R.id.iv_car_image);
            mark360Image = (ImageView) itemView.findViewById(R.id.iv_360_mark);
            noDataImage = (ImageView) itemView.findViewById(R.id.iv_no_data);
        }

        /**
         * Only the first argument is used as the frame to show; rawFrame is ignored. Example: car
         * A slides to frame 12, so cars B and C each get setFrame(12).
         */
        @Override
        public void onFrameChanged(int position, int frameIndex) {
            coverImage.setFrame(position);
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes PanoramaViewHolder; there is a
     * single view type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, int position) {
        bindHolder((PanoramaViewHolder) _holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPanoramaHolder(parent, viewType);
    }

    /**
     * Takes a recycled holder out of frame sync, so it stops following frames for a car it no
     * longer shows.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindHolder((PanoramaViewHolder) holder);
    }
}
