package com.solvino.qichebaojia.lib.app.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Home page row of the recommended short videos (HomePageShortVideoItem): each video's title and
 * play count; a tap opens the video's page when it has one.
 */
public class HomePageShortVideoAdapter extends ItemViewBinder<HomePageShortVideoItem, HomePageShortVideoAdapter.VideoViewHolder> {

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout videos;

        VideoViewHolder(@NonNull View itemView, LinearLayout videos) {
            super(itemView);
            this.videos = videos;
        }
    }

    @NonNull
    @Override
    protected VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(30, 20, 30, 10);
        TextView title = new TextView(parent.getContext());
        title.setText("短视频");
        title.setTextSize(16);
        title.setTextColor(0xFF333333);
        row.addView(title);
        LinearLayout videos = new LinearLayout(parent.getContext());
        videos.setOrientation(LinearLayout.VERTICAL);
        row.addView(videos);
        return new VideoViewHolder(row, videos);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull HomePageShortVideoItem item) {
        holder.videos.removeAllViews();
        if (item.getVideoList() == null) {
            return;
        }
        for (final HomePageVideoItem video : item.getVideoList()) {
            TextView line = new TextView(holder.videos.getContext());
            line.setText(video.getTitle() + "  " + video.getPlayCount() + "次播放");
            line.setTextSize(14);
            line.setTextColor(0xFF666666);
            line.setPadding(0, 12, 0, 12);
            if (StringUtils.isNotEmpty(video.getActionUrl())) {
                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.navigate(video.getActionUrl());
                    }
                });
            }
            holder.videos.addView(line);
        }
    }
}
