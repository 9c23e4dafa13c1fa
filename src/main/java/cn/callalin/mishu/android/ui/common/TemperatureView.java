/*
 * Draws a vertical bar whose height follows the degree value, with a marker image centred on the
 * bar's top edge. Both bitmaps are decoded once in the constructors. onDraw then recomputes the
 * bar rectangle from the current view size on every pass.
 */
package cn.callalin.mishu.android.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;

public class TemperatureView extends View {
	private Bitmap buttonBitmap;
	private Bitmap closeBitmap;
	private Rect srcRect;
	private Rect dstRect;
	private int degree;

	public TemperatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	private void initBitmaps() {
		buttonBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.close_btn);

		closeBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.close);

		srcRect = new Rect(0, 0, buttonBitmap.getWidth(),
				buttonBitmap.getHeight());
		// The view has no size yet, so getHeight is 0 here; onDraw overwrites all four edges
		// before they are used.
		dstRect = new Rect(0, getHeight(), buttonBitmap.getWidth(),
				buttonBitmap.getHeight());
	}

	/**
	 * Does not call invalidate, so a new value appears only on the next redraw.
	 */
	public final void setDegree(int degree) {
		this.degree = degree;
		Log.i("AppDebug", "degree=" + degree);
	}
	
	@Override
	public boolean isInEditMode() {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.dstRect.left = (getWidth() - buttonBitmap.getWidth()) / 2;
		this.dstRect.right = this.dstRect.left + buttonBitmap.getWidth();
		// 按温度计算指示条的顶部位置
		this.dstRect.top = getHeight() - AppUtils.dipToPx(61.5f+1.525f*this.degree);
		this.dstRect.bottom = getHeight();
		// The marker is centred horizontally and its vertical midpoint sits on the bar's top edge.
		canvas.drawBitmap(closeBitmap, (getWidth() - closeBitmap.getWidth()) / 2, this.dstRect.top - closeBitmap.getHeight() / 2, null);
		// The whole button bitmap is stretched to fill the bar rectangle.
		canvas.drawBitmap(buttonBitmap, srcRect, dstRect, null);
	}
}
