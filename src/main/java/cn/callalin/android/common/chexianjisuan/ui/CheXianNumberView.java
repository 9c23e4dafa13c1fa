/*
 * Draws a row of digit cells, each showing a vertical 0-9 strip that scrolls so the matching digit
 * of `number` sits at the cell's vertical center. `layoutCells` sizes the cells and rests every
 * strip with digit 0 centered. `computeTargetOffsets` turns `number` into a resting offset per
 * cell. `run`, on the thread from `startThread`, eases `offsets` from a point `scrollDistance`
 * pixels above those targets down to them. `onDraw` repaints from whatever `offsets` holds, so the
 * animation thread and the UI thread share that array.
 */
package cn.callalin.android.common.chexianjisuan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.callalin.android.common.DrawableIds;
import cn.callalin.android.common.StyleableIds;
import cn.callalin.android.common.util.LogUtils;
import cn.callalin.android.common.util.NetUtils;

import java.util.Arrays;

public class CheXianNumberView extends View implements Runnable {
    
    /**
     * Vertical gap between consecutive digits in a strip; `onDraw` and `computeTargetOffsets` must
     * both add it, or the resting digit would drift off center.
     */
    private final int spacing = NetUtils.dpToPx(10);

	private int digitCount = 5;

	private Drawable background;

	private Drawable cellBackground;

	private Drawable cellOverlay;

	private float cellGap;

	private int cellTop;

	private Paint textPaint;

	/**
	 * Per-cell vertical position of digit 0's center in the strip; larger values move the strip
	 * down.
	 */
	float[] offsets;

	private Thread animThread;

	private OffsetAnimator animator;

	private int duration = 2000;

	int number;

	private int centerY;

	private int scrollDistance = 1000;

	private int frameDelay = 30;

	public CheXianNumberView(Context context) {
		super(context);
		readAttributes(null);
	}

	public CheXianNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public CheXianNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}
	
	private Rect cellRect(int idx) {
		// Cells are 24dp squares, and cell idx is preceded by idx cells and idx+1 gaps; with 48px
		// cells and a gap of 10, cell 1's left edge is 48 + 20 = 68.
		int left = (int) (idx * NetUtils.dpToPx(24) + cellGap * (idx+1));
		return new Rect(left, cellTop, left + NetUtils.dpToPx(24), cellTop + NetUtils.dpToPx(24));
	}

	private void layoutCells(int w, int h) {
		background.setBounds(0, 0, w, h);

		// Leftover width is split into digitCount+1 equal gaps, so there is space at both ends; a
		// 300px width with five 48px cells gives (300 - 240) / 6 = 10.
		cellGap = (w - NetUtils.dpToPx(24) * digitCount) * 1.0f / (digitCount + 1);
		cellTop = (h - NetUtils.dpToPx(24)) / 2;

		centerY = h / 2;
		// Every strip starts with digit 0 centered until an animation writes new offsets.
		Arrays.fill(offsets, centerY);
	}

	private void drawOverlay(Canvas canvas) {
		for (int i = 0; i < digitCount; i++) {
			cellOverlay.setBounds(cellRect(i));
			cellOverlay.draw(canvas);
		}
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Attribute indices are read as digit count, duration, frame delay and scroll
			// distance; any attribute not set keeps its field default.
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.CheXianNumberView);
			digitCount = a.getInteger(0, digitCount);
			duration = a.getInteger(1, duration);
			frameDelay = a.getInteger(2, frameDelay);
			scrollDistance = a.getInteger(3, scrollDistance);
			a.recycle();
		}

		background = getResources().getDrawable(DrawableIds.number_view_background);
		cellBackground = getResources().getDrawable(DrawableIds.number_cell_background);
		cellOverlay = getResources().getDrawable(DrawableIds.number_cell_overlay);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(NetUtils.dpToPx(16));

		// Allocated only after `digitCount` may have been overridden, so the array length matches
		// the cell count.
		offsets = new float[digitCount];
	}

	final float[] computeTargetOffsets() {
		float[] result = new float[digitCount];
		// With five cells and number 4721, cell 0 gets (4721 % 100000) / 10000 = 0 and cell 1 gets
		// (4721 % 10000) / 1000 = 4, then 7, 2, 1; digits above the cell count are dropped.
		for (int i = 0; i < digitCount; i++) {
			// digit of number at cell i, counted from the left
			int cellValue = (number % (int) Math.pow(10, digitCount - i))
					/ (int) Math.pow(10, digitCount - i - 1);

			LogUtils.log("devlog", cellValue + "");
			
			// sum digit heights
			int sum = 0;
			// Adds the height plus spacing of every digit drawn before `cellValue`, matching how
			// `onDraw` advances down the strip, so centerY minus this sum centers that digit.
			for (int j = 0; j < cellValue; j++) {
				Rect bounds = new Rect();
				textPaint.getTextBounds(String.valueOf(j), 0, 1, bounds);
				sum += bounds.height() + spacing;
			}

			result[i] = centerY - sum;
		}

		return result;
	}

	public final void stop() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	public final void configure(int digitCount, int duration, int scrollDistance) {
		this.digitCount = digitCount;
		this.duration = duration;
		this.scrollDistance = scrollDistance;
		// The old array may have the wrong length; `layoutCells` below refills the new one.
		offsets = new float[digitCount];
		
		// Uses the current size, which is 0 by 0 before the view has been laid out.
		layoutCells(getWidth(), getHeight());
		postInvalidate();
	}

	public final void setNumber(int number, boolean animate) {
		post(new SetNumberTask(this, number, animate));
	}

	public final void startAnimation() {
		if (animator != null)
			animator.cancel();

		animator = new OffsetAnimator(this, offsets);
		animator.start();
	}

	/**
	 * Starts the scroll animation on a background thread unless one is already running.
	 */
	public final void startThread() {
		// `animThread` is cleared in `run`'s finally block, so only one animation thread runs at a
		// time and a new one can start once it ends.
		if (animThread == null) {
			animThread = new Thread(this);
			animThread.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.draw(canvas);

		for (int i = 0; i < digitCount; i++) {
			cellBackground.setBounds(cellRect(i));
			cellBackground.draw(canvas);
		}

		for (int i = 0; i < offsets.length; i++) {
			canvas.save();

			Rect rect = cellRect(i);
			// shift the clip top down by 1dp
			rect.top = rect.top + NetUtils.dpToPx(1);
			canvas.clipRect(rect);

			int left = rect.left;

			float centerX = left + rect.width() / 2;
			float offset = offsets[i];
			// repeat the 0-9 strip until it passes the bottom of the view
			outer: for (;;) {
				for (int num = 0; num < 10; num++) {
					String text = String.valueOf(num);

					Rect textRect = new Rect();
					textPaint.getTextBounds(text, 0, text.length(), textRect);
					float x = centerX - textRect.width() / 2;
					// The baseline sits half a glyph height below `offset`, so the digit's visual
					// middle lands near `offset`.
					float y = offset + textRect.height() / 2;

					// Digits whose baseline is well above the view are skipped, but the offset
					// still advances past them.
					if (y > -10) {
						canvas.drawText(text, x, y, textPaint);
					}
					offset += textRect.height() + spacing;
					// Stops once the next digit would start below the view; the outer loop repeats
					// 0-9 until then.
					if (offset > getHeight()) {
						break outer;
					}
				}
			}
			canvas.restore();
		}

		drawOverlay(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutCells(w, h);
	}

	@Override
	public void run() {
		// Targets are computed once, from `number` and `centerY` as they stand when the thread
		// starts.
		float[] target = computeTargetOffsets();

		try {
			DecelerateInterpolator interpolator = new DecelerateInterpolator(1);

			long start = System.currentTimeMillis();
			long now;

			float[] top = new float[target.length];
			for (int i = 0; i < target.length; i++) {
				// Each strip starts `scrollDistance` pixels above its target, so it slides
				// downward into place.
				top[i] = target[i] - scrollDistance;
			}

			while ((now = System.currentTimeMillis()) - start < duration) {
				float ratio = interpolator
						.getInterpolation((now - start) * 1.0f / duration);

				for (int i = 0; i < digitCount; i++) {
					float distance = top[i] - target[i];
					// This equals top + ratio * scrollDistance: with target 50 and a distance of
					// 1000, ratio 0 gives -950, 0.5 gives -450, and 1 gives 50.
					float offset = top[i] - ratio * distance;

					offsets[i] = offset;
				}

				postInvalidate();
				// Sets the frame pace; an `InterruptedException` from here lands in the catch
				// below.
				Thread.sleep(frameDelay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so the strips always end exactly on their targets and
			// a later `startThread` can launch a new thread.
			offsets = target;
			postInvalidate();
			animThread = null;
		}
	}
}
