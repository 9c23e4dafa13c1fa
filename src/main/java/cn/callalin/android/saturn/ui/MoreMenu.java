package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.utils.PreferenceUtils;
import cn.callalin.android.message.MessageCenterOpener;
import cn.callalin.android.message.context.MessageCountChangedListener;
import cn.callalin.android.message.context.MessageCountChangedReceiver;
import cn.callalin.android.message.manager.MessageManager;
import cn.callalin.android.message.view.MessageIconView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.event.SaturnActivityResumeEvent;
import cn.callalin.android.saturn.event.SaturnEventBus;
import cn.callalin.android.saturn.user.UserCenterNavigator;

public class MoreMenu extends ImageRedDotView {

    PopMenu popMenu;
    private Activity activity;
    String userId;

    private MessageCountChangedReceiver receiver = new MessageCountChangedReceiver(new MessageCountChangedListener() {
        @Override
        public void messageCountChanged() {
            int unreadCount = MessageManager.getInstance().getUnreadMessageCount();
            setRedDotVisible(unreadCount > 0);
        }
    });

    private BroadcastReceiver messageReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.android.message.READ".equals(intent.getAction())) {
                setRedDotVisible(false);
            }
        }
    };

    public MoreMenu(Context context) {
        super(context);
        initThis();
    }

    public MoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis();
    }

    public MoreMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis();
    }

    public void onEventMainThread(SaturnActivityResumeEvent event) {
        checkState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageCountChangedReceiver.register(receiver);
        AppConfig.getContext().registerReceiver(messageReadReceiver, new IntentFilter("cn.callalin.android.message.READ"));
        checkState();

        SaturnEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageCountChangedReceiver.unregister(receiver);
        AppConfig.getContext().unregisterReceiver(messageReadReceiver);
        SaturnEventBus.unregister(this);
    }

    private void checkState() {
        if (!PreferenceUtils.getBoolean("message_center", "show_message_icon", false)) {
            setRedDotVisible(false);
        } else {
            setRedDotVisible(MessageManager.getInstance().getUnreadMessageCount() > 0);
        }
    }


    public Activity getActivity() {
        return activity;
    }

    private void initThis() {
        setImage(R.drawable.saturn__pop_menu_more);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                11, getResources().getDisplayMetrics()), 0);
        setLayoutParams(layoutParams);
    }

    public void init(Activity activity, String userId) {
        init(activity, true, userId);
    }

    public void init(Activity activity, boolean addMyCenterIcon, String userId) {
        this.activity = activity;
        popMenu = new PopMenu(getContext());

        PopMenuItem popMenuItem = new PopMenuItem(getContext());
        MessageIconView messageRedDotView = new MessageIconView(getContext());
        messageRedDotView.getMessageIcon().setImageResource(R.drawable.saturn__pop_message_center);
        popMenuItem.getIconContainer().removeAllViews();
        popMenuItem.getIconContainer().addView(messageRedDotView);
        popMenuItem.setText("消息");
        popMenuItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popMenu.dismiss();
                cn.callalin.android.message.MessageCenterOpener.openMessageCenter();
            }
        });
        popMenu.addMenuItem(popMenuItem);

        if (addMyCenterIcon) {
            PopMenuItem menuItemUserCenter = new PopMenuItem(getContext());
            menuItemUserCenter.setText("个人主页");
            menuItemUserCenter.getImageRedDotView().setImage(R.drawable.saturn__more_menu_user_center);
            menuItemUserCenter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popMenu.dismiss();
                    UserCenterNavigator.openUserCenter(MoreMenu.this.userId);
                }
            });
            popMenu.addMenuItem(menuItemUserCenter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int h = (int) getResources().getDimension(R.dimen.core__title_bar_height);
        measuredWidth += h;
        measuredHeight += h;
        super.onMeasure(measuredWidth, measuredHeight);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void addMenuItem(PopMenuItem popMenuItem) {
        popMenu.addMenuItem(popMenuItem);
    }

    public PopMenu getPopMenu() {
        return popMenu;
    }
}
