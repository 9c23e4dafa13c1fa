package com.solvino.qichebaojia.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A short rounded line under the selected tab title, moving with the pager.
 */
public class McbdLineIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> titles = new ArrayList<>();
    private final RectF rect = new RectF();
    private int position;
    private float offset;
    private final float lineWidth;
    private final float lineHeight;

    public McbdLineIndicator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 20 * density;
        lineHeight = 3 * density;
        paint.setColor(0xFF1DACF9);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        titles.clear();
        titles.addAll(titleViews);
        invalidate();
    }

    private float centerOf(int index) {
        View v = titles.get(index);
        View parent = (View) v.getParent();
        float left = v.getLeft() + (parent == null ? 0 : parent.getLeft());
        return left + v.getWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty() || position < 0 || position >= titles.size()) {
            return;
        }
        float center = centerOf(position);
        if (offset > 0 && position + 1 < titles.size()) {
            center += (centerOf(position + 1) - center) * offset;
        }
        rect.set(center - lineWidth / 2, getHeight() - lineHeight, center + lineWidth / 2, getHeight());
        canvas.drawRoundRect(rect, lineHeight / 2, lineHeight / 2, paint);
    }
}
