/*
 * Shows interstitial ad views in a dialog on the main thread and records, per ad, when they were
 * shown. showDialogOnMainThread posts showDialog, which checks the bound Activity or Fragment,
 * picks an Activity and either reports a cancellation reason to an AdDialogListener or replaces
 * any open dialog with a new one. The singleton listens to AdDismissNotifier and closes its dialog
 * when the AdView it shows is dismissed. Show times are kept as JSON in private SharedPreferences,
 * written through AdExecutor.
 */
package cn.callalin.android.sdk.advert.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.egg.activity.AdIdMappingActivity;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.priv.item.dialog.DialogItemHandler;

import com.alibaba.fastjson.JSON;

import ad.debug.AdLogger;
import ad.debug.DebugSettings;
import advert.support.AdExecutor;
import startup.dismiss.AdDismissListener;
import startup.dismiss.AdDismissNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DialogAdManager {
    /**
     * Prefix of the per-ad preference keys that hold show records.
     */
    private static final String KEY = "__fuck__";
    /**
     * Created eagerly, so the first use of this class needs CallalinConfig's context to be set,
     * because the constructor opens SharedPreferences through it.
     */
    private static DialogAdManager instance = new DialogAdManager();

    /**
     * Private preferences holding one JSON array of show records for each ad id.
     */
    private final SharedPreferences sp;

    /**
     * The dialog currently open and the AdView inside it; showDialog sets them and the dismiss
     * listener clears them.
     */
    private Dialog shownDialog;
    private AdView shownAdView;

    /**
     * Compares by identity, so only a dismissal of the view shown here closes the dialog.
     */
    private AdDismissListener adDismissListener = new AdDismissListener() {
        @Override
        public void onAdDismiss(AdView adView, AdItemHandler handler) {
            if (shownAdView == adView) {
                shownDialog.dismiss();
                shownDialog = null;
                shownAdView = null;
            }
        }
    };

    private DialogAdManager() {
        sp = CallalinConfig.getContext().getSharedPreferences("__fuck_share_xml__", Context.MODE_PRIVATE);
        // The singleton stays registered for the whole process, since nothing removes this
        // listener.
        AdDismissNotifier.getInstance().addListener(adDismissListener);
    }

    public static DialogAdManager getInstance() {
        return instance;
    }

    /**
     * Wipes every stored show record, but only when debug mode is on; otherwise it does nothing.
     */
    public void clearCache() {
        if (DebugSettings.getInstance().isDebugEnable()) {
            sp.edit().clear().apply();
        }
    }

    /**
     * Dialogs must be built on the UI thread. Any exception inside showDialog is logged against
     * the ad instead of reaching the main looper.
     */
    void showDialogOnMainThread(final Ad ad, final DialogItemHandler handler, final AdContextHolder adContext) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showDialog(ad, handler, adContext);
                } catch (Exception e) {
                    AdLogger.logAd(ad, e.getMessage(), AdLogType.ERROR);
                }
            }
        });
    }

    /**
     * @deprecated 已弃用，请勿调用。
     */
    @Deprecated
    public void onAdViewShown(Ad ad, AdView adView) {

    }

    /**
     * The checks run in this order: missing Ad, bound Activity, Fragment, support Fragment, then
     * choosing an Activity and checking that it is usable. When adContext is null, nothing is
     * shown and no listener is told.
     */
    private void showDialog(Ad ad, DialogItemHandler handler, AdContextHolder adContext) {
        AdView adView = handler.getAdView();
        // the page the dialog is bound to: an Activity, a Fragment or a support Fragment
        Object activity = null;
        if (adContext != null) {
            AdDialogListener listener;
            // Cancellations are reported only when the context's listener is an AdDialogListener;
            // otherwise they are just logged.
            if (adContext.getAdListener() == null || !(adContext.getAdListener() instanceof AdDialogListener)) {
                listener = null;
            } else {
                listener = (AdDialogListener) adContext.getAdListener();
            }
            if (ad == null) {
                AdLogger.log("无Ad数据，取消插屏展示");
                if (listener != null) {
                    listener.onShowCancelled(AdDialogListener.Reason.DATA_ERROR);
                }
                return;
            }
            // A bound Activity must be the current foreground Activity, or the show is cancelled.
            if (adContext.getActivity() != null) {
                if (CallalinConfig.getCurrentActivity() != adContext.getActivity()) {
                    AdLogger.logAd(ad, "当前Activity和预订展示Activity不是一个，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                activity = adContext.getActivity();
            }
            // A bound Fragment must be shown, visible, not being removed and not detached; any
            // failure cancels with BIND_PAGE_NOT_AVAILABLE.
            if (adContext.getFragment() != null) {
                if (adContext.getFragment().isHidden()) {
                    AdLogger.logAd(ad, "预订展示Fragment(" + adContext.getFragment() + ") isHidden=true，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                if (!adContext.getFragment().isVisible()) {
                    AdLogger.logAd(ad, "预订展示Fragment(" + adContext.getFragment() + ")  isVisible=false，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                if (adContext.getFragment().isRemoving()) {
                    AdLogger.logAd(ad, "预订展示Fragment(" + adContext.getFragment() + ")  isRemoving=true，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                if (adContext.getFragment().isDetached()) {
                    AdLogger.logAd(ad, "预订展示Fragment(" + adContext.getFragment() + ")  isDetached=true，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                // Each later binding overwrites this, so a support Fragment wins over a Fragment,
                // which wins over an Activity. The value is used only in the final log message.
                activity = adContext.getFragment();
            }
            if (adContext.getSupportFragment() != null) {
                if (adContext.getSupportFragment().isHidden()) {
                    AdLogger.logAd(ad, "预订展示Fragment V4(" + adContext.getSupportFragment() + ") isHidden=true，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                if (!adContext.getSupportFragment().isVisible()) {
                    AdLogger.logAd(ad, "预订展示Fragment V4(" + adContext.getSupportFragment() + ") isVisible=false，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                if (adContext.getSupportFragment().isRemoving()) {
                    AdLogger.logAd(ad, "预订展示Fragment V4 (" + adContext.getSupportFragment() + ")isRemoving=true，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                if (adContext.getSupportFragment().isDetached()) {
                    AdLogger.logAd(ad, "预订展示Fragment V4 (" + adContext.getSupportFragment() + ") isDetached=true，取消插屏展示", AdLogType.DEBUG);
                    if (listener != null) {
                        listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                    }
                    return;
                }
                activity = adContext.getSupportFragment();
            }
            // The Activity hosting the dialog is chosen from, in order, the context's Activity,
            // the AdView's context if it is an Activity, and then the current Activity.
            Activity _activity_get_from_ad_context = adContext.getActivity();
            if (_activity_get_from_ad_context != null) {
                AdLogger.logAd(ad, "插屏使用AdContext的Activity", AdLogType.DEBUG);
            }
            if (_activity_get_from_ad_context == null && adView.getContext() instanceof Activity) {
                _activity_get_from_ad_context = (Activity) adView.getContext();
                if (_activity_get_from_ad_context != null) {
                    AdLogger.logAd(ad, "插屏使用AdView的上下文 Activity", AdLogType.DEBUG);
                }
            }
            if (_activity_get_from_ad_context == null) {
                _activity_get_from_ad_context = CallalinConfig.getCurrentActivity();
                if (_activity_get_from_ad_context != null) {
                    AdLogger.logAd(ad, "插屏使用Current Activity", AdLogType.DEBUG);
                }
            }
            if (_activity_get_from_ad_context == null) {
                AdLogger.logAd(ad, "无法获得Activity，取消插屏展示", AdLogType.DEBUG);
                if (listener != null) {
                    listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                }
            } else if (adView.getVisibility() == View.INVISIBLE || adView.getVisibility() == View.GONE) {
                AdLogger.logAd(ad, "AdView不可见，取消插屏展示", AdLogType.DEBUG);
                if (listener != null) {
                    listener.onShowCancelled(AdDialogListener.Reason.AD_VIEW_NOT_VISIBLE);
                }
            } else if (_activity_get_from_ad_context.isFinishing()) {
                AdLogger.logAd(ad, "绑定的Activity正在关闭，取消插屏展示", AdLogType.DEBUG);
                if (listener != null) {
                    listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                }
            } else if (Build.VERSION.SDK_INT >= 17 && _activity_get_from_ad_context.isDestroyed()) {
                AdLogger.logAd(ad, "绑定的Activity已经销毁，取消插屏展示", AdLogType.DEBUG);
                if (listener != null) {
                    listener.onShowCancelled(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE);
                }
            } else {
                // Only one dialog is open at a time; an open one is dismissed before its
                // replacement is made.
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }
                shownDialog = new AlertDialog.Builder(_activity_get_from_ad_context).create();
                shownDialog.setCanceledOnTouchOutside(false);
                shownDialog.show();
                if (listener != null) {
                    // The listener gets the dialog right after show, before cancelability and
                    // content are set.
                    listener.onDialogShown(ad, shownDialog);
                }
                // In debug mode Back can close the dialog. Otherwise it cannot be cancelled, and
                // outside touches are already off, so it closes through the dismiss listener.
                if (DebugSettings.getInstance().isDebugEnable()) {
                    shownDialog.setCancelable(true);
                    DebugSettings.showErrorToast("测试模式，可以返回关闭插屏");
                } else {
                    shownDialog.setCancelable(false);
                }
                Window window = shownDialog.getWindow();
                if (window != null) {
                    // A transparent background and full-width, wrap-height, centered layout leave
                    // only the ad content visible.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    LayoutParams lp = new LayoutParams();
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;

                    // The handler's container is used when there is one, instead of the bare ad
                    // view.
                    if (handler.getContainer() == null) {
                        window.setContentView(handler.getAdView(), lp);
                    } else {
                        window.setContentView(handler.getContainer(), lp);
                    }
                    // Tracking for dismissal and recording the show both happen only when the
                    // dialog has a window.
                    shownAdView = adView;
                    getInstance().recordShow(ad);

                    AdLogger.logAd(ad, "使用绑定对象[" + activity + "]展示插屏。", AdLogType.DEBUG);
                }
            }
        }
    }

    /**
     * Records a show of the ad by passing the work to AdExecutor.runSafely.
     */
    public void recordShow(final Ad ad) {
        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                recordAndSortShow(ad);
            }
        });
    }

    /**
     * Loads the ad's records, adds one for now, drops old ones, sorts newest first and saves the
     * result.
     */
    private void recordAndSortShow(Ad ad) {
        List<ShowTimeRecord> ls = loadShowRecords(ad);
        if (CollectionUtils.isEmpty(ls)) {
            ls = new ArrayList<>();
        }
        long now = System.currentTimeMillis();
        ShowTimeRecord currentRecord = new ShowTimeRecord();
        currentRecord.setShowTime(now);
        ls.add(currentRecord);
        for (ShowTimeRecord r : new ArrayList<>(ls)) {
            // The limit is 90 × 60 × 1000 × 60 = 324,000,000 ms, which is 90 hours. The record
            // just added is always kept.
            if (System.currentTimeMillis() - r.getShowTime() > 90 * 60 * 1000L * 60L) {
                ls.remove(r);
            }
        }
        Collections.sort(ls, new Comparator<ShowTimeRecord>() {
            @Override
            public int compare(ShowTimeRecord o1, ShowTimeRecord o2) {
                // Descending by time.
                return o1.getShowTime() > o2.getShowTime() ? -1
                        : (o1.getShowTime() < o2.getShowTime() ? 1 : 0);
            }
        });
        saveShowRecords(ad, ls);
    }

    /**
     * Returns null when the key is missing or empty or the JSON cannot be parsed; the caller then
     * starts a new list.
     */
    private List<ShowTimeRecord> loadShowRecords(Ad ad) {
        String json = sp.getString(buildRecordKey(ad), null);
        if (!StringUtils.isEmpty(json)) {
            try {
                return JSON.parseArray(json, ShowTimeRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writing null for an empty list makes SharedPreferences remove the key.
     */
    private void saveShowRecords(Ad ad, List<ShowTimeRecord> list) {
        if (CollectionUtils.isEmpty(list)) {
            sp.edit().putString(buildRecordKey(ad), null).apply();
        } else {
            String json = JSON.toJSONString(list);
            sp.edit().putString(buildRecordKey(ad), json).apply();
        }
    }

    /**
     * The key is the prefix followed directly by the ad id.
     */
    private String buildRecordKey(Ad ad) {
        return KEY + ad.getId();
    }

    public void openIdMapping() {
        AdIdMappingActivity.launch();
    }

    /**
     * One show time in epoch milliseconds, turned to and from JSON by fastjson through its getter
     * and setter.
     */
    private static class ShowTimeRecord {
        private long showTime;

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }
    }
}
