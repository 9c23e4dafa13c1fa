/*
 * Chooses and shows one dialog on the home screen. When its preference flag is set, showHomeDialog
 * shows the add-vehicle guide after a 500 ms delay; otherwise it asks the ad SDK for a home dialog
 * ad. Only when that SDK load reports an error does the code fall back to a custom advert fetched
 * through CustomAdApi, and only if no custom advert has been shown today. The advert's image is
 * loaded with Glide and shown in a CustomAdvertDialog if the activity, tab and show-count checks
 * pass. All methods are static, and the state lives in PreferenceUtils.
 */
package home.overlay;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.DateUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.views.CustomAdvertDialog;
import cn.callalin.calmetec.views.CalmetecDialog;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;
import cn.callalin.xiaomi.android.wz.home.model.CustomAdvertData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import home.api.CustomAdApi;

import com.bumptech.glide.request.target.Target;

import app.calmetec.promo.AdvertDisplay;

import java.util.Date;
import java.util.List;

public class HomeDialogManager {
    private static final String TAG = "HomeDialogManager";

    /**
     * The two branches are exclusive, so when the guide flag is set no ad is requested in this
     * call.
     */
    public static void showHomeDialog(HomeActivity activity) {
        if (PreferenceUtils.isAddCarDialogShown()) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Activity validity is checked inside showCalmetecDialog because the activity
                    // may finish during the 500 ms delay.
                    showCalmetecDialog(activity);
                }
            }, 500);
        } else {
            loadSdkAd(activity);
        }
    }

    /**
     * 加载 SDK 广告
     */
    private static void loadSdkAd(final HomeActivity activity) {
        // onAdLoaded only logs, so a successful SDK ad ends the chain; onReceiveError is the
        // single path to the custom advert fallback.
        AdvertDisplay.loadHomeDialogAd(activity, new AdLoadCallback2() {
            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                LogUtils.d(TAG, "onAdLoaded size = "  + (list != null ? list.size() : 0));
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                LogUtils.d(TAG, "onReceiveError throwable = " + throwable);
                fetchCustomAdvert(activity);
            }
        });
    }

    /**
     * 获取客户定制广告
     */
    private static void fetchCustomAdvert(final HomeActivity activity) {
        // The day check uses the time saved when a custom advert dialog was last shown, so on a
        // day when none has shown yet every call fetches again.
        if (!isNewDay()) {
            return;
        }
        // request runs through task.TaskRunner and its result arrives in onApiSuccess; a failed
        // request ends silently because onApiFailure is empty.
        task.TaskRunner.execute(new task.ApiCallback<CustomAdvertData>() {
            @Override
            public CustomAdvertData request() throws Exception {
                return fetchAdvertData();
            }

            public CustomAdvertData fetchAdvertData() throws Exception {
                return new CustomAdApi().fetchHomeDialogAdvert();
            }
            @Override
            public void onApiStarted() {

            }

            @Override
            public void onApiSuccess(CustomAdvertData data) {
                showAdvert(data);
            }

            public void showAdvert(CustomAdvertData data) {
                performShowCustomAdvert(activity, data);
            }

            @Override
            public void onApiFinished() {

            }

            @Override
            public void onApiFailure(Exception e) {

            }
        });
    }


    /**
     * 执行显示客户广告的操作
     */
    private static void performShowCustomAdvert(final HomeActivity activity, final CustomAdvertData customAdvert) {
        // A null result does nothing. The image is loaded with submit, without a view target, and
        // the dialog is shown from onResourceReady once the drawable is available.
        if (customAdvert != null) {
            Glide.with(CallalinConfig.getContext())
                    .asDrawable()
                    .load(customAdvert.getImg())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogUtils.e(TAG, "performShowCustomAdvert load image failed, " + e);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The checks run in order, and checkMaxShownCount comes last because
                            // it also writes the shown count, so the count rises only when the
                            // dialog is about to show. The last-shown time is saved before the
                            // dialog opens, which makes isNewDay false for the rest of the day.
                            if (resource == null) {
                                LogUtils.e(TAG, "performShowCustomAdvert: respurce is null");
                            } else if (!CalmetecUtils.isActivityValid(activity)) {
                                LogUtils.e(TAG, "performShowCustomAdvert: homeActivity is invalid");
                            } else if (!activity.isHomeTabShowing()) {
                                LogUtils.e(TAG, "performShowCustomAdvert: isCanDisplayCustomAdvert is false");
                            } else if (!checkMaxShownCount(customAdvert)) {
                                LogUtils.e(TAG, "performShowCustomAdvert: checkMaxShownCount is false");
                            } else {
                                PreferenceUtils.saveLastCustomAdvertTime();
                                new CustomAdvertDialog(activity, resource, customAdvert.getProtocol()).show();
                                return true;
                            }
                            return false;
                        }
                    }).submit();
        }
    }

    /**
     * 检查广告显示次数是否未达上限，并记录显示次数
     */
    private static boolean checkMaxShownCount(CustomAdvertData customAdvert) {
        // The stored value is parsed as an advert id and a count separated by a comma. For stored
        // 12,3 and an advert with id 12, a max count of 3 returns false, while a max of 5 saves id
        // 12 with count 4 and returns true. A different id restarts the count at 1 for the new
        // advert. If parsing fails, for instance with no comma or a non-numeric part, the
        // exception is logged, nothing is saved and the method still returns true.
        String countStr = PreferenceUtils.getCustomAdvertShownCount();
        if (!TextUtils.isEmpty(countStr)) {
            try {
                String[] split = countStr.split(",");
                int savedId = Integer.parseInt(split[0]);
                int shownCount = Integer.parseInt(split[1]);
                if (savedId == customAdvert.getId() && shownCount >= customAdvert.getMaxCount()) {
                    LogUtils.d(TAG, "performShowCustomAdvert shownCount is max, maxCount = " + customAdvert.getMaxCount());
                    return false;
                } else if (savedId == customAdvert.getId()) {
                    PreferenceUtils.saveCustomAdvertShownCount(customAdvert.getId(), ++shownCount);
                } else {
                    PreferenceUtils.saveCustomAdvertShownCount(customAdvert.getId(), 1);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "exception=" + e);
            }
        } else {
            PreferenceUtils.saveCustomAdvertShownCount(customAdvert.getId(), 1);
        }
        return true;
    }

    /**
     * 当前是否新的一天
     */
    private static boolean isNewDay() {
        // True unless the stored custom advert time falls on the current day.
        return !DateUtils.isSameDay(new Date(), new Date(PreferenceUtils.getLastCustomAdvertTime()));
    }

    /**
     * 显示添加车辆引导的对话框
     */
    private static void showCalmetecDialog(HomeActivity activity) {
        // The guide flag is cleared only after the dialog is shown, so when the activity is no
        // longer valid the flag stays set and the next showHomeDialog tries the guide again
        // instead of loading an ad.
        if (CalmetecUtils.isActivityValid(activity)) {
            new CalmetecDialog(activity).show();
            PreferenceUtils.setAddCarDialogShown(false);
            CalmetecUtils.AddVehicleGuideDialog.onShown();
        }
    }
}
