package cn.callalin.android.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.callalin.android.message.context.MessageCountChangedListener;
import cn.callalin.android.message.context.MessageCountChangedReceiver;
import cn.callalin.android.message.manager.MessageManager;

/** The message icon with a red dot while there are unread messages. */
public class MessageIconView extends FrameLayout {
    private final ImageView messageIcon;
    private final View dot;
    private final MessageCountChangedReceiver receiver = new MessageCountChangedReceiver(new MessageCountChangedListener() {
        @Override
        public void messageCountChanged() {
            updateDot();
        }
    });

    public MessageIconView(Context context) {
        this(context, null);
    }

    public MessageIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageIcon = new ImageView(context);
        addView(messageIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dot = new View(context);
        dot.setBackgroundColor(0xFFE53935);
        int size = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        addView(dot, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        updateDot();
    }

    public ImageView getMessageIcon() {
        return messageIcon;
    }

    void updateDot() {
        dot.setVisibility(MessageManager.getInstance().getUnreadMessageCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageCountChangedReceiver.register(receiver);
        updateDot();
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageCountChangedReceiver.unregister(receiver);
        super.onDetachedFromWindow();
    }
}
