package com.solvino.qichebaojia.lib.app.configuration;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.model.entity.ImageListEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 多车对比-外观 sub page for one kind of picture (exterior, interior, seats or details): per
 * compared car its name and its pictures; "暂无图片" when there are none.
 */
public class RecommendCarBinder extends BaseCarFragment {

    private final ArrayList<ImageListEntity> imageList = new ArrayList<>();
    private LinearLayout content;

    public static RecommendCarBinder newInstance() {
        return new RecommendCarBinder();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        bind();
        return scroll;
    }

    @Override
    protected void initData() {
    }

    /** Shows these pictures; a null list shows none. Kept until the view exists. */
    public void setImageList(ArrayList<ImageListEntity> images) {
        imageList.clear();
        if (images != null) {
            imageList.addAll(images);
        }
        bind();
    }

    private void bind() {
        if (content == null) {
            return;
        }
        content.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        boolean any = false;
        for (ImageListEntity entity : imageList) {
            TextView name = new TextView(content.getContext());
            name.setText(entity.getCarName());
            name.setTextColor(Color.parseColor("#333333"));
            name.setPadding(padding, padding, padding, padding / 2);
            content.addView(name);
            if (entity.getImageList() == null) {
                continue;
            }
            for (String url : entity.getImageList()) {
                any = true;
                ImageView image = new ImageView(content.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(padding, 0, padding, padding / 2);
                content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 16));
                ImageLoader.displayImage(image, url);
            }
        }
        if (!any) {
            TextView empty = new TextView(content.getContext());
            empty.setText("暂无图片");
            empty.setTextColor(Color.parseColor("#999999"));
            empty.setPadding(padding, padding, padding, padding);
            content.addView(empty);
        }
    }

    @Override
    public String getStatName() {
        return "内饰/外观-子页";
    }
}
