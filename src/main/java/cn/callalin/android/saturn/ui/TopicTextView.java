/*
 * Displays post text with spans. Every setText passes the text through
 * TopicSpanUtils.buildSpannable with the current keywords, link listener, line height and link URL
 * style, then adds a one-shot colour span if setHighLight was called, so those settings must be in
 * place before the text they should affect. The nested SaturnLinkMovementMethod finds
 * MotionEventConsumer spans under a touch and drives one of them at a time through a gesture,
 * sending a synthetic ACTION_CANCEL to the previous one when the finger leaves it. onTouchEvent
 * hands touches to that method only when textClick is false and the movementMethod field is
 * non-null.
 */
package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewDebug;
import android.widget.TextView;

import cn.callalin.android.saturn.util.TopicSpanUtils;

import java.util.List;

/**
 * 帖子主要展示控件
 */
public class TopicTextView extends TextView {

    public static final int LINK_URL_UNDERLINE = 1;
    public static final int LINK_URL_IMAGE = 2;

    private SaturnLinkMovementMethod movementMethod;
    private LinkListener linkListener;

    /**
     * Cached SpannableString copy of the displayed text, handed to the movement method on each
     * touch.
     */
    private SpannableString content;

    /**
     * Character range consumed by the next setText and reset to 0 there.
     */
    private int highLightStart;
    private int highLightEnd;
    private int highLightColor;
    private List<String> highLightKeywords;
    private int linkUrlStyle;

    private boolean textClick;

    public TopicTextView(Context context) {
        super(context);
        initOther(context, null);
    }

    public TopicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOther(context, attrs);
    }

    private void initOther(Context mContext, AttributeSet attrs) {
    }

    /**
     * Takes effect only on the next setText. The offsets index the built spannable, so they must
     * lie within the new text's length.
     */
    public void setHighLight(int start, int end, int color) {
        highLightStart = start;
        highLightEnd = end;
        highLightColor = color;
    }

    /**
     * Re-applies the current text as SPANNABLE through super, bypassing keyword spans and
     * highlight. Any exception is caught and printed.
     */
    public void doEmptyString() {
        try {
            SpannableString spannableString = SpannableString.valueOf(getText());
            spannableString.setSpan(null, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read at the next setText; text already shown keeps its old spans.
     */
    public void setHighLightKeywords(List<String> highLightKeywords) {
        this.highLightKeywords = highLightKeywords;
    }

    /**
     * 设置链接的点击监听
     *
     * @param linkListener 监听
     */
    public void setLinkListener(LinkListener linkListener) {
        // May be null. setText passes this field as it is, whereas getLinkListener substitutes a
        // no-op.
        this.linkListener = linkListener;
    }

    private final Object lock = new Object();

    /**
     * Never returns null. On first call without a listener it stores a no-op one, which later
     * setText calls also pass on.
     */
    public LinkListener getLinkListener() {
        synchronized (lock) {
            if (linkListener == null) {
                    linkListener = new LinkListener() {
                        @Override
                        public void doLink(String link) {
                        }
                    };
            }
            return linkListener;
        }
    }

    @Override
    @ViewDebug.ExportedProperty(category = "text")
    public float getTextSize() {
        if (textLevel != -1) {
        }
        return super.getTextSize();
    }

    /**
     * Rebuilt only when the plain characters differ. A change of spans alone, with the same
     * characters, keeps the older copy.
     */
    public SpannableString getTextSpannable() {
        if (content == null || !content.toString().equals(getText().toString())) {
            content = new SpannableString(getText());
        }
        return content;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With textClick set, touches get default TextView handling and the span consumers are
        // skipped.
        if (textClick) {
            return super.onTouchEvent(event);
        } else {
            if (movementMethod != null) {
                return movementMethod.onTouchEvent(this, getTextSpannable(), event);
            }
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes "" so buildSpannable always receives text.
        text = text == null ? "" : text;
        SpannableString spanned = TopicSpanUtils.buildSpannable(text, highLightKeywords, linkListener, getLineHeight(), linkUrlStyle);
        getPaint().setTextSize(getTextSize());
        // The highlight is applied only when start + end > 0, so the default (0, 0) is skipped
        // while (0, 5) colours the first five characters. INCLUSIVE_INCLUSIVE also colours text
        // inserted at either edge. The range is then reset, so the next setText has no highlight
        // unless set again.
        if (highLightStart + highLightEnd > 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(highLightColor);
            spanned.setSpan(span, highLightStart, highLightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            highLightStart = highLightEnd = 0;
        }
        super.setText(spanned, type);
    }

    private int textLevel;

    /**
     * Re-applies the current pixel size, which makes the view remeasure with the new level stored.
     */
    public void setTextLevel(int level) {
        textLevel = level;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
    }

    /**
     * Spans of this type in the buffer receive the touch events that fall on their characters.
     */
    public static interface MotionEventConsumer {
        /**
         * 处理点击事件
         *
         * @param event   事件
         * @param textView 控件
         * @return 是否处理
         */
        boolean doEvent(MotionEvent event, TextView textView);
    }

    /**
     * Receives the link string of a tapped link span.
     */
    public static interface LinkListener {
        /**
         * 点击后调用此方法
         *
         * @param link 链接
         */
        void doLink(String link);
    }

    /**
     * Tracks a single pending span consumer per gesture and cancels it whenever the gesture moves
     * elsewhere.
     */
    public static class SaturnLinkMovementMethod extends LinkMovementMethod {

        /**
         * Lazily created and shared by every caller of getInstance, so eventConsumer is state
         * shared across all widgets using it.
         */
        private static SaturnLinkMovementMethod instance;
        /**
         * The consumer that got the last ACTION_DOWN and is still waiting for its gesture to end;
         * null when none is pending.
         */
        private MotionEventConsumer eventConsumer;

        public static SaturnLinkMovementMethod getInstance() {
            if (SaturnLinkMovementMethod.instance == null) {
                SaturnLinkMovementMethod.instance = new SaturnLinkMovementMethod();
            }
            return SaturnLinkMovementMethod.instance;
        }

        /**
         * Sends a copy of the event marked ACTION_CANCEL to the pending consumer, so the caller's
         * event is left untouched. It then clears the consumer and recycles the copy.
         */
        private void doEvent(MotionEvent event, TextView textView) {
            if (eventConsumer != null) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                eventConsumer.doEvent(cancelEvent, textView);
                eventConsumer = null;
                cancelEvent.recycle();
            }
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts to layout coordinates: a touch at x = 50 with 10 px left padding and no
            // scroll gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int topY = layout.getLineTop(line);
            int bottomY = layout.getLineBottom(line);
            int leftX = (int) layout.getLineLeft(line);
            int rightX = (int) layout.getLineRight(line);
            int off = layout.getOffsetForHorizontal(line, x);
            MotionEventConsumer[] orig = new MotionEventConsumer[]{};
            // The bounds are strict, so touches exactly on a line edge or beyond the text's
            // horizontal extent find no span. Such a touch cancels any pending consumer below.
            if (y > topY && y < bottomY) {
                if (x > leftX && x < rightX) {
                    // Spans covering the offset are returned; only the first one is used.
                    orig = buffer.getSpans(off, off, MotionEventConsumer.class);
                }
            }
            boolean result = false;
            if (orig != null && orig.length != 0) {
                result = true;
                // On UP, a pending consumer that matches this span receives the UP and is cleared.
                // If the span differs, the old consumer gets a cancel and the new span gets
                // nothing.
                if (action == MotionEvent.ACTION_UP) {
                    if (eventConsumer != null) {
                        if (orig[0] != eventConsumer) {
                            doEvent(event, widget);
                        } else {
                            eventConsumer.doEvent(event, widget);
                            eventConsumer = null;
                        }
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // On DOWN, any leftover consumer is cancelled first. The DOWN then goes to the
                    // first span, which becomes pending.
                    if (eventConsumer != null) {
                        doEvent(event, widget);
                    }
                    orig[0].doEvent(event, widget);
                    eventConsumer = orig[0];
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // A move onto a different span cancels the pending consumer. Moves within the
                    // same span are not forwarded.
                    if (eventConsumer != null && eventConsumer != orig[0]) {
                        doEvent(event, widget);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    if (eventConsumer != null) {
                        doEvent(event, widget);
                    }
                }
            } else if (eventConsumer != null) {
                doEvent(event, widget);
                result = true;
            }
            // True when over a span or when a cancel was sent, false otherwise.
            return result;
        }

    }

}
