/*
 * Splash screen that shows either a three-page guide or an ad, requests permissions, and then
 * opens HomeActivity through goHome. Several flags shared by the ad callbacks, the permission
 * callback, a delayed task and onResume decide when to navigate; each guarded path sets
 * navigatedHome before calling goHome, so only one of those paths proceeds. In ad mode, navigation
 * happens when the ad is dismissed with no permission prompt open, on the permission result if the
 * ad was already dismissed, or 3 s after that result if no ad has loaded. In guide mode, the last
 * page's button navigates.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import permission.PermissionResultListener;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.utils.AppUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.jupiter.JupiterManager;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.calmetec.utils.ActivityUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.utils.PermissionHelper;
import cn.callalin.xiaomi.android.wz.utils.StartupUtils;

import java.util.ArrayList;
import java.util.List;

import app.heartbeat.HeartBeatChecker;
import app.calmetec.promo.AdvertDisplay;
import car.CarDataManager;

public class StartScreenActivity extends CallalinActivity {

    private AdView adView;
    /**
     * Set when the ad reports the user left the app; it blocks the timed and dismiss navigation
     * and makes onResume go home instead.
     */
    private boolean leftApp;
    private FrameLayout adContainer;
	private ViewPager viewPager;
    private boolean navigatedHome;
    /**
     * True while the permission prompt is open; onAdDismiss only records the dismissal then and
     * leaves navigation to the permission callback.
     */
    private boolean permissionPending = false;
    /**
     * Once an ad has loaded, the 3 s fallback does nothing and navigation waits for the dismissal.
     */
    private boolean adLoaded;
    private boolean adDismissed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz__activity_start);
        adContainer = (FrameLayout) findViewById(R.id.layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		initView();
		syncUserAndData();
        // Set for the splash's whole lifetime and cleared again in onDestroy.
        HeartBeatChecker.skipHeartBeat = true;
	}

    /**
     * scheduleJump is true only in ad mode; in guide mode the permission result leads nowhere and
     * the guide button navigates.
     */
    private void requestPermissions(final boolean scheduleJump) {
        permissionPending = true;
        PermissionHelper.checkPermissions(StartScreenActivity.this, new PermissionResultListener() {
            @Override
            public void permissionsResult(PermissionsResult permissionsResult) {
                permissionPending = false;
                if (scheduleJump) {
                    // An ad that was dismissed while the prompt was open left navigation to here.
                    if (adDismissed && !leftApp && !isFinishing() && !navigatedHome) {
                        navigatedHome = true;
                        goHome();
                    } else {
                        scheduleAutoJump();
                    }
                }
            }
        });
    }

    /**
     * The 3 s count starts when the permission result arrives, not at launch; for example, an ad
     * loaded at 1 s sets adLoaded, so the task does nothing when it runs.
     */
    private void scheduleAutoJump() {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!leftApp && !adLoaded && !isFinishing() && !navigatedHome) {
                    navigatedHome = true;
                    goHome();
                }
            }
        }, 3000L);
    }

    private void initView() {
		if (StartupUtils.shouldShowGuide()) {
			adContainer.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this);
			viewPager.setAdapter(guidePagerAdapter);
            requestPermissions(false);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
            loadAd();
            requestPermissions(true);
		}

		// Recorded in both guide and ad mode.
		StartupUtils.recordLaunch();
	}

    private void goHome() {
        // The version is saved and the launch finished before HomeActivity starts and this screen
        // finishes.
        StartupUtils.saveVersionName(AppUtils.getVersionName());
        StartupUtils.finishLaunch();
        startActivity(new Intent(this, HomeActivity.class));
        ActivityUtils.onSplashFinished(this);
        finish();
    }

	private void syncUserAndData() {
		AuthUser authUser = AccountManager.getInstance().getCurrentUser();
		// With no signed-in user, a null token is passed on.
		String authToken = (authUser == null) ? null : authUser.getAuthToken();
		JupiterManager.getInstance().updateAuthToken(authToken);
		CarDataManager.getInstance().update();
	}

	private void loadAd() {
		adView = new AdView(this);
        AdvertDisplay.showAdvertInLayout(adView, R.drawable.wz__ic_default_white, R.drawable.start_up_bottom_image, adContainer,
                new AdLoadCallback2() {

                    @Override
                    public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                        adLoaded = true;
                    }

                    @Override
                    public void onAdDismiss() {
                        adDismissed = true;
                        // If the permission prompt is still open, only adDismissed is recorded
                        // here, and the permission callback navigates later.
                        if (!(leftApp || isFinishing() || navigatedHome || permissionPending)) {
                            navigatedHome = true;
                            goHome();
                        }
                    }

                    @Override
                    public void onReceiveError(Throwable throwable) {
                    }

                    @Override
                    public void onLeaveApp() {
                        leftApp = true;
                    }
                });
	}

	@Override
	protected void onResume() {
		// Returning after the ad sent the user out of the app goes straight home; this path does
		// not check navigatedHome.
		if (leftApp) {
			goHome();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// adView stays null in guide mode, where loadAd is never called.
		if (adView != null) {
			adView.destroy();
		}
        HeartBeatChecker.skipHeartBeat = false;
		super.onDestroy();
	}

    @Override
    public String getStatName() {
        return "启动页";
    }

	private static final class GuidePagerAdapter extends PagerAdapter {

		private List<Integer> list;
		private StartScreenActivity activity;

		public GuidePagerAdapter(StartScreenActivity activity) {
			this.activity = activity;
			this.list = new ArrayList<Integer>();
			this.list.add(R.drawable.wz__ic_start_1);
			this.list.add(R.drawable.wz__ic_start_2);
			this.list.add(R.drawable.wz__ic_start_3);
		}

		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 初始化一个对象，由于下一步需要将该对象返回，container就是ViewPager本身，因此使用ViewPager.addView()添加对象
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			View v = View.inflate(activity, R.layout.wz__view_pager_guide, null);
			ImageView ivImg = (ImageView) v.findViewById(R.id.iv_image);
			ImageView ivBtn = (ImageView) v.findViewById(R.id.iv_btn);
			ivImg.setImageResource(list.get(position));
			// Only the last image shows the button; earlier pages keep it INVISIBLE, so the layout
			// space stays in place.
			if (position == list.size() - 1) {
				ivBtn.setVisibility(View.VISIBLE);
				ivBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        activity.goHome();
					}
				});
			} else {
				ivBtn.setVisibility(View.INVISIBLE);
			}

            container.addView(v);
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that every page is gone whenever the data set changes,
			// so all pages are instantiated again.
			return POSITION_NONE;
		}
	}
}
