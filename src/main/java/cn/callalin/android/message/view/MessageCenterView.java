package cn.callalin.android.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.message.context.MessageCountChangedListener;
import cn.callalin.android.message.context.MessageCountChangedReceiver;
import cn.callalin.xiaomi.android.wz.R;

/**
 * Bell icon of the message center with an unread dot; a tap opens the message center.
 */
public class MessageCenterView extends FrameLayout implements View.OnClickListener {
    public static final String URL_MESSAGE_CENTER = "http://mercury.nav.callalin.cn/message/center";

    private final View dotView;
    private final MessageCountChangedReceiver receiver = new MessageCountChangedReceiver(new MessageCountChangedListener() {
        @Override
        public void messageCountChanged() {
            updateDot();
        }
    });

    public MessageCenterView(Context context) {
        this(context, null);
    }

    public MessageCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.wz__ic_message_bell);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dotView = new View(context);
        dotView.setBackgroundResource(R.drawable.wz__red_dot);
        addView(dotView, new LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.END));
        setOnClickListener(this);
        updateDot();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getDotView() {
        return dotView;
    }

    /**
     * Shows the dot while there are unread messages.
     */
    public void updateDot() {
        MessageUnreadInfo info = cn.callalin.android.message.MessageManager.getUnreadInfo();
        dotView.setVisibility(info != null && info.getShowStyle() != MessageUnreadInfo.ShowStyle.None ? VISIBLE : GONE);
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

    @Override
    public void onClick(View v) {
        ActivityRouter.navigate(URL_MESSAGE_CENTER);
    }
}
