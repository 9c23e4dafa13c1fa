/*
 * Shows a fullscreen overlay on the home screen with three action items and a close button, fading
 * in on open and out on finish. Shortly after creation it animates the first three child views of
 * its layout in one after another, each one bouncing vertically into view. A click on an item
 * routes to a forum page, opens adding a car, or closes the overlay.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.addcar.AddCarActivity;
import cn.callalin.xiaomi.android.wz.R;

public class HomeFloatActivity extends CallalinActivity
        implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.activity_open_alpha, R.anim.activity_stay);
        setContentView(R.layout.wz__activity_home_float);
        findViewById(R.id.wz__home_float_answer).setOnClickListener(this);
        findViewById(R.id.wz__home_float_ask).setOnClickListener(this);
        findViewById(R.id.wz__home_float_add_car).setOnClickListener(this);
        findViewById(R.id.wz__home_float_close).setOnClickListener(this);
        // The 60 ms delay gives the layout time to be in place before the item animations start.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateFloatItems();
            }
        }, 60L);
    }

    private void animateFloatItems() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.wz__home_float_layout);
        // Only the first three children are considered, and only those still GONE are animated;
        // already visible ones are skipped. Each starts 60 ms after the one before: 0, 60 and 120
        // ms.
        for (int i = 0; i < 3; i++) {
            final View view = relativeLayout.getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                continue;
            }
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateItemIn(view);
                }
            }, 60L * i);
        }
    }

    @Override
    public String getStatName() {
        return "违章首页浮层";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wz__home_float_close) {
            finish();
        } else if (v.getId() == R.id.wz__home_float_answer) {
            ActivityRouter.navigate("http://forum.nav.example/answer-list/home");
        } else if (v.getId() == R.id.wz__home_float_ask) {
            ActivityRouter.navigate("http://forum.nav.example/topic/publish?topicType=105");
        } else if (v.getId() == R.id.wz__home_float_add_car) {
            AddCarActivity.start(this);
        }
    }

    @Override
    public void finish() {
        // The close transition is set after super.finish so it replaces the default exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_alpha);
    }

    private void animateItemIn(final View view) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, "translationY", 0.0F, 50.0F, -10.0F, 0.0F);
        objectAnimator.setDuration(150L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(new Animator[]{objectAnimator});
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
}
