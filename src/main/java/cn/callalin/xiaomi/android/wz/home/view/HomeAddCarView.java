/*
 * Home-page add-car control with a large and a small icon, of which one is shown at a time. While
 * attached to a window, it listens through LocalBroadcastManager for ACTION_SHOW_ANIMATION. If the
 * large icon is present, it plays a pulse on that icon and a half turn on its flag; detaching
 * unregisters the receiver and stops both animations. A tap records a statistic for the icon that
 * was hit and opens the add-car screen.
 */
package cn.callalin.xiaomi.android.wz.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.calmetec.addcar.AddCarActivity;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.xiaomi.android.wz.R;

/**
 * 首页添加车辆图标,动画效果
 */
public class HomeAddCarView extends LinearLayout implements View.OnClickListener {
    /**
     * Action that local broadcasts must carry to trigger the animation; onReceive checks it again
     * before acting.
     */
    public static final String ACTION_SHOW_ANIMATION = "com.android.wz.ACTION_SHOW_ANIMATION";
    private View bigAddCarView;
    private View bigAddCarFlagView;
    private View smallAddCarView;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ACTION_SHOW_ANIMATION)) {
                // An INVISIBLE icon still animates; only GONE skips it.
                if (bigAddCarView.getVisibility() != GONE) {  // 大图标存在的时候显示动画
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, //x,y轴都是从1.0缩放到1.1
                            Animation.RELATIVE_TO_SELF, 0.5f,    //pivotX的类型为相对于自身，值为0.5，代表缩放的圆心X为自身的50%
                            Animation.RELATIVE_TO_SELF, 0.5f);   //pivotY的类型为相对于自身，值为0.5，代表缩放的圆心Y为自身的50%

                    //设置持续的时间
                    scaleAnimation.setDuration(300);   //持续300毫秒
                    //设置循环的模式
                    scaleAnimation.setRepeatMode(Animation.REVERSE);   //循环模式为反向播放
                    //设置循环的次数
                    scaleAnimation.setRepeatCount(1);   //放大后再缩小一次

                    // Clearing first lets a repeated broadcast restart the pulse from its first
                    // frame.
                    bigAddCarView.clearAnimation();
                    bigAddCarView.startAnimation(scaleAnimation); //开始动画

                    // Turns the flag 180 degrees about its centre in 300 ms with no repeat,
                    // matching the grow phase of the pulse.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    rotateAnimation.setDuration(300);   //持续300毫秒
                    bigAddCarFlagView.clearAnimation();
                    bigAddCarFlagView.startAnimation(rotateAnimation); //开始动画
                }


            }
        }
    };

    public HomeAddCarView(Context context) {
        super(context);
        initView();
    }

    public HomeAddCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeAddCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = View.inflate(getContext(), R.layout.wz__view_home_add_car, this);
        bigAddCarView = view.findViewById(R.id.iv_add_car_big);
        bigAddCarFlagView = view.findViewById(R.id.iv_add_car_big_flag);
        // The cast requires the flag's parent in the layout to be a RelativeLayout; otherwise this
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bigAddCarFlagView.getLayoutParams();
        // The left margin is half the screen width minus dip2px(62). With a 1080 px screen and
        // dip2px(62) giving 186, the margin is 354 px. The other three margins are kept as they
        // were.
        int margin = getResources().getDisplayMetrics().widthPixels/2-DimenUtils.dip2px(62);
        layoutParams.setMargins(margin,layoutParams.topMargin,layoutParams.rightMargin,layoutParams.bottomMargin);

        smallAddCarView = view.findViewById(R.id.iv_add_car_small);
        bigAddCarView.setOnClickListener(this);
        smallAddCarView.setOnClickListener(this);
        // view is this control itself, so a tap outside both icons still opens the add-car screen
        // but records no statistic.
        view.setOnClickListener(this);
    }

    public void setBigAddCarVisible(boolean isVisible) {
        // Exactly one of the two icons is visible and the other is GONE.
        bigAddCarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        smallAddCarView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_car_big) {
            CalmetecUtils.HomePage.clickStartQuery();
        } else if (v.getId() == R.id.iv_add_car_small) {
            CalmetecUtils.HomePage.clickAddVehicle();
        }
        // Runs for all three registered views, after any statistic call.
        AddCarActivity.start(getContext());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so broadcasts sent while detached are
        // missed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(ACTION_SHOW_ANIMATION));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        bigAddCarView.clearAnimation();
        bigAddCarFlagView.clearAnimation();
    }
}
