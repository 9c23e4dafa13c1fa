/*
 * Draws a vertical column of index entries (letters, plus icons for "#" and "*") and turns a
 * finger dragging along it into selection changes. setLetterIdxData fills the entry list with "#"
 * first and sizes bLocations. onDraw spreads the entries evenly between the top and bottom offsets
 * and records each entry's top edge in bLocations. dispatchTouchEvent maps the touch y back to an
 * index with getBIdx, using those edges. On each change of index it notifies the listener, shows
 * the entry in the optional ApLetterIndexFloat and redraws with that entry highlighted; lifting or
 * cancelling clears the selection and hides the overlay.
 */
package cn.callalin.android.select.car.library.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import cn.callalin.android.select.car.library.R;
import cn.callalin.android.select.car.library.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ApLetterIndexBar extends View {

    private List<String> letterIdxData = new ArrayList<String>();
    /**
     * Holds the top edge, in view pixels, of each entry as last drawn; setLetterIdxData
     * reallocates it to match the entry count, and it only gets real values once onDraw runs.
     */
    private int[] bLocations = new int[letterIdxData.size()];
    /**
     * Index of the highlighted entry, or -1 when nothing is touched; dispatchTouchEvent compares
     * it with the new index so the listener fires only on a change.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();

    private ApLetterIndexFloat letterIndexFloat;

    private OnTouchingLetterListener touchListener;

    /**
     * Pixel offsets left empty above and below the entries in onDraw; touch mapping follows
     * bLocations, so it moves with them.
     */
    int paddingTop = 146;
    int paddingBottom = 50;

    public ApLetterIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ApLetterIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApLetterIndexBar(Context context) {
        super(context);
    }

    public void setLetterIndexFloat(ApLetterIndexFloat letterIndexFloat) {
        this.letterIndexFloat = letterIndexFloat;
    }

    /**
     * 重写这个方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries there is nothing to lay out, which also avoids dividing by zero below.
        if (letterIdxData.size() == 0) return;
        int height = getHeight() - paddingTop - paddingBottom;// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: a 1000 px view with 27 entries gives (1000 - 146 - 50) / 27 = 804 / 27
        // = 29 px per slot, and the remainder is left unused at the bottom.
        int singleHeight = height / letterIdxData.size();// 获取每一个字母的高度

        float yt = paddingTop;

        for (int i = 0; i < letterIdxData.size(); i++) {
            String letter = letterIdxData.get(i);
            paint.setColor(Color.rgb(128, 128, 128));
            paint.setAntiAlias(true);
            // Colour, antialiasing and size are set again on every pass because paint.reset() at
            // the end of the loop clears them.
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ap__cxk_right_letter_text_size));
            // 选中的状态
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
            }
            float xPos = paint.measureText(letter);
            if (letter.equals("#")) {
                // "#" and "*" are drawn as bitmaps, so their width and height come from the
                // drawable's minimum size rather than from text metrics.
                xPos = this.getResources().getDrawable(R.drawable.ap__letter_index_bar_hot).getMinimumWidth();
            } else if (letter.equals("*")) {
                xPos = this.getResources().getDrawable(R.drawable.ap__letter_index_bar_fav).getMinimumWidth();
            }
            int yPos = 0;

            if (letter.equals("#")) {
                yPos = this.getResources().getDrawable(R.drawable.ap__letter_index_bar_hot).getMinimumHeight();
            } else if (letter.equals("*")) {
                yPos = this.getResources().getDrawable(R.drawable.ap__letter_index_bar_fav).getMinimumHeight();
            } else {
                Rect bounds = new Rect();
                // Only the first character is measured, so yPos is the glyph height of a
                // one-character entry.
                paint.getTextBounds(letter, 0, 1, bounds);

                yPos = bounds.height();// 根据不同的方式获取不同的y值
            }

            // Centres the entry horizontally: in a 40 px wide view a 12 px glyph gives xt = 20 - 6
            // = 14.
            float xt = width / 2.0F - xPos / 2.0F;// 获取x值

            // Text is drawn from its baseline but bitmaps from their top edge, so the first
            // half-step differs: with a 29 px slot and a 20 px glyph, a letter's baseline lands 24
            // px down, while an icon of the same height starts 4 px down.
            if (letter.equals("#") || letter.equals("*")) {
                yt += (singleHeight - yPos) / 2;
            } else {
                yt += (singleHeight + yPos) / 2;
            }

            // Records the top of the glyph (baseline minus height) for letters and the bitmap top
            // for icons; getBIdx treats these values as slot boundaries.
            bLocations[i] = (int) (yt - yPos);
            if (letter.equals("#") || letter.equals("*")) {
                bLocations[i] = (int) (yt);
            }

            if (letter.equals("#")) {
                canvas.drawBitmap(BitmapUtils.drawableToBitmap(this.getResources().getDrawable(R.drawable.ap__letter_index_bar_hot)), xt, yt, paint);
            } else if (letter.equals("*")) {
                canvas.drawBitmap(BitmapUtils.drawableToBitmap(this.getResources().getDrawable(R.drawable.ap__letter_index_bar_fav)), xt, yt, paint);
            } else {
                canvas.drawText(letter, xt, yt, paint);
            }

            // Completes the slot advance: with the numbers above, both cases move yt 28 px in
            // total (24 + 4 or 4 + 24), one less than the slot because of integer halving.
            if (letter.equals("#") || letter.equals("*")) {
                yt += (singleHeight / 2 + yPos / 2);
            } else {
                yt += (singleHeight / 2 - yPos / 2);
            }

            paint.reset();
        }
    }

    /**
     * 触摸事件.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();

        final int oldChoose = choose;
        final OnTouchingLetterListener listener = touchListener;
        // Computed for every event, including up and cancel, where it is ignored.
        final int c = getBIdx(y);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finger lifted or gesture cancelled: clear the highlight and hide the overlay so
                // nothing stays selected.
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (letterIndexFloat != null) {
                    letterIndexFloat.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Repeated move events within the same slot do nothing; only entering a new slot
                // notifies and redraws.
                if (oldChoose != c) {
                    // Guards the empty list, since getBIdx returns 0 even when there are no
                    // entries.
                    if (c >= 0 && c < letterIdxData.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letterIdxData.get(c));
                        }
                        if (letterIndexFloat != null) {
                            if (letterIdxData.get(c).equals("#")) {
                                letterIndexFloat.setShowLetter(getResources().getDrawable(R.drawable.ap__cxk_hot));
                            } else if (letterIdxData.get(c).equals("*")) {
                                letterIndexFloat.setShowLetter(getResources().getDrawable(R.drawable.ap__cxk_star));
                            } else {
                                letterIndexFloat.setShowLetter(letterIdxData.get(c));
                            }

                            letterIndexFloat.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();// 刷新

                        // Once a slot is picked, stops an enclosing scrolling parent from taking
                        // over the drag.
                        ViewParent vp = getParent();
                        if (vp != null) {
                            vp.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Maps y to an entry index: anything at or above the first top edge is 0, a y between edges i
     * and i+1 is i, and anything not matched before the last index becomes the last entry; with
     * tops {4, 32, 60}, y = 40 gives 1 and y = 500 gives 2.
     */
    private int getBIdx(float y) {
        int i = 0;
        for (i = 0; i < bLocations.length; i++) {
            if (y <= bLocations[0]) {
                return 0;
            } else if (i == (bLocations.length - 1)) {
                return (bLocations.length - 1);
            } else {
                if (y < bLocations[i + 1] && y >= bLocations[i]) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterListener onTouchingLetterChangedListener) {
        // 自定义监听事件
        this.touchListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterListener {
        /**
         * Called with the entry string, including "#" or "*", whenever the touched slot changes.
         */
        public void onTouchingLetterChanged(String s);
    }

    /**
     * Replaces all entries: "#" always goes first, then a copy of the given entries in order, and
     * bLocations is resized to the new count.
     */
    public void setLetterIdxData(List<String> letterIdxData) {
        this.letterIdxData.clear();
        this.letterIdxData.add(0, "#");
        for (String idx : letterIdxData) {
            this.letterIdxData.add(idx);
        }
        bLocations = new int[this.letterIdxData.size()];
    }
}
