package com.solvino.qichebaojia.lib.widget.letterindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical A–Z bar beside a brand list: touching or sliding over it reports the letter
 * under the finger; the current letter is drawn highlighted.
 */
public class LetterIndexBar extends View {

    public interface LetterTouchListener {
        void onTouchingLetterChanged(String letter);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterTouchListener listener;
    private int current = -1;

    public LetterIndexBar(Context context) {
        this(context, null);
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetterIdxData(List<String> data) {
        letters.clear();
        if (data != null) {
            letters.addAll(data);
        }
        current = -1;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
        this.listener = listener;
    }

    public void setCurrentLetter(String letter) {
        int index = letters.indexOf(letter);
        if (index >= 0 && index != current) {
            current = index;
            invalidate();
        }
    }

    public void selectLetter(String letter) {
        setCurrentLetter(letter);
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == current ? 0xFF1DACF9 : 0xFF666666);
            paint.setFakeBoldText(i == current);
            canvas.drawText(letters.get(i), getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / itemHeight());
            index = Math.max(0, Math.min(letters.size() - 1, index));
            if (index != current) {
                current = index;
                invalidate();
                if (listener != null) {
                    listener.onTouchingLetterChanged(letters.get(index));
                }
            }
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
