package com.solvino.qichebaojia.lib.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-thumb range bar over marked values (e.g. prices 0–160 in 10,000 yuan): the thumbs move
 * between the marks, the listener hears changes and the end of a drag, and names the values.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar seekBar, int min, int max, boolean fromUser);

        void onStopTrackingTouch(BubbleSeekBar seekBar, int min, int max, boolean fromUser);

        String getProgressText(int progress);

        String getLeftSectionText(int progress);

        String getRightSectionText(int progress);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer[] marks = {0, 100};
    private int minIndex;
    private int maxIndex = 1;
    private boolean draggingMin;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(3 * d);
        activePaint.setColor(0xFF1DACF9);
        activePaint.setStrokeWidth(3 * d);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (48 * d));
    }

    public void setLineTextList(Integer[] values) {
        if (values != null && values.length >= 2) {
            marks = values;
            minIndex = 0;
            maxIndex = values.length - 1;
            invalidate();
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private int indexOf(long value) {
        int best = 0;
        for (int i = 0; i < marks.length; i++) {
            if (Math.abs(marks[i] - value) < Math.abs(marks[best] - value)) {
                best = i;
            }
        }
        return best;
    }

    /**
     * Puts the thumbs on the marks nearest to the values (not a user change).
     */
    public void setRange(long min, long max) {
        minIndex = indexOf(min);
        maxIndex = Math.max(minIndex, indexOf(max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, marks[minIndex], marks[maxIndex], false);
        }
    }

    private float xOf(int index) {
        float pad = getPaddingLeft() + 24 * getResources().getDisplayMetrics().density;
        float width = getWidth() - pad * 2;
        return pad + width * index / (marks.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.6f;
        canvas.drawLine(xOf(0), y, xOf(marks.length - 1), y, linePaint);
        canvas.drawLine(xOf(minIndex), y, xOf(maxIndex), y, activePaint);
        float r = 8 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(xOf(minIndex), y, r, activePaint);
        canvas.drawCircle(xOf(maxIndex), y, r, activePaint);
        if (listener != null) {
            canvas.drawText(listener.getProgressText(marks[minIndex]), xOf(minIndex), y - r * 2, textPaint);
            canvas.drawText(listener.getProgressText(marks[maxIndex]), xOf(maxIndex), y - r * 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = 0;
        for (int i = 0; i < marks.length; i++) {
            if (Math.abs(xOf(i) - event.getX()) < Math.abs(xOf(nearest) - event.getX())) {
                nearest = i;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(nearest - minIndex) <= Math.abs(nearest - maxIndex) && nearest <= maxIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (minIndex == maxIndex && nearest != minIndex) {
                    draggingMin = nearest < minIndex;
                }
                if (draggingMin) {
                    nearest = Math.min(nearest, maxIndex);
                    if (nearest != minIndex) {
                        minIndex = nearest;
                        changed(true);
                    }
                } else {
                    nearest = Math.max(nearest, minIndex);
                    if (nearest != maxIndex) {
                        maxIndex = nearest;
                        changed(true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, marks[minIndex], marks[maxIndex], true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, marks[minIndex], marks[maxIndex], fromUser);
        }
    }
}
