/*
 * A tappable text entry for viewing vehicle parameter configuration. It is hidden unless a remote
 * flag is on and either the plugin component is prepared through MoonManager or an external app
 * passes a minimum-version check. On tap it launches that app by intent action, with the serial
 * ids joined into a URL extra. If the app is missing but the plugin is prepared, it offers an
 * install dialog instead. The public static helpers checkAppInstalled and compareVersion do the
 * version check.
 */
package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.moon.model.MoonAppInfo;
import cn.callalin.android.moon.MoonManager;
import cn.callalin.android.saturn.data.SaturnRemoteConfig;
import cn.callalin.android.saturn.utils.DialogHelper;

/**
 * 帖子页底部的车型参数配置入口
 */
public class TopicExtraSolvinoEntry extends TextView {

    public TopicExtraSolvinoEntry(Context context) {
        super(context);
        init();
    }

    public TopicExtraSolvinoEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Long[] getSerialIds() {
        return serialIds;
    }

    public void setSerialIds(Long[] serialIds) {
        this.serialIds = serialIds;
    }

    public TopicExtraSolvinoEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Visibility is decided once, at construction. The view stays GONE with no click listener
     * unless the flag is on and either the plugin reports prepared for the application context or
     * the external app passes the version check.
     */
    private void init() {
        setVisibility(GONE);
        SaturnRemoteConfig config = new SaturnRemoteConfig();
        boolean configGot = config.shouldShowMaicheBaodianEntry();
        // This equals configGot && (prepared || installed). Because of short-circuiting, the
        // package lookup runs only when the flag is on and the plugin is not prepared.
        if ((configGot && prepared(CallalinConfig.getContext()))
                || (configGot && maichebaodianInstalled())) {
            setVisibility(VISIBLE);
            setText("查看车辆参数配置 >");
            setGravity(Gravity.CENTER);
            setTextColor(Color.parseColor("#18b4ed"));
            initClick();
        }
    }

    private void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fuckShow();
            }
        });
    }

    /**
     * Read only when the entry is tapped, so it may be set any time after construction.
     */
    private Long[] serialIds;

    /**
     * Rechecks the installed app at tap time rather than relying on what init saw, and returns
     * quietly without a live activity. If the app is missing and the plugin is not prepared, a tap
     * does nothing. Any exception, such as no activity answering the intent action, is caught and
     * printed.
     */
    final void fuckShow() {
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            if (maichebaodianInstalled()) {
                Intent intent = new Intent("cn.callalin.android.mcbd.ACTIVITY_STARTER");
                intent.putExtra("baseURL", "http://car.nav.example/serial/compare?serialIds=" + DialogHelper.joinIds(serialIds));
                activity.startActivity(intent);
            } else {
                if (prepared(activity)) {
                    // 没有安装买车宝典，提示下载
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("查看相关配置，需安装买车宝典组件，是否安装？");
                    builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Uses the same MoonAppInfo arguments as prepared(), so the dialog
                            // installs the component that check looks for.
                            MoonManager.getInstance().install(activity, new MoonAppInfo("moon4", 1, 2));
                        }
                    });
                    builder.setNegativeButton("暂不安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context gives false without asking MoonManager.
     */
    private boolean prepared(Context context) {
        return context != null
                ? MoonManager.getInstance().isPrepared(context, new MoonAppInfo("moon4", 1, 2))
                : false;
    }

    /**
     * Versions below "2.4.0" count as absent: "2.3.9" compares as negative and gives false, while
     * "2.4.0" compares as 0 and gives true.
     */
    private boolean maichebaodianInstalled() {
        return checkAppInstalled(CallalinConfig.getContext(), "com.solvino.qichebaojia", "2.4.0");
    }

    /**
     * An empty package name gives false with no lookup. Context is dereferenced directly, so it
     * must be non-null. A missing package is logged and gives false.
     */
    public static boolean checkAppInstalled(Context context, String packageName, String versionName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);

                if (info != null && compareVersion(info.versionName, versionName) >= 0) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.d("saturn", packageName + " not installed");
                return false;
            }
        }
        return false;
    }

    /*
        a < b : 负数
        a == b : 0
        a > b : 正数
        出错时返回 -1
     */
    public static int compareVersion(String a, String b) {
        // Empty strings order first: both empty gives 0, only a empty gives -1, only b empty gives
        // 1.
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return 0;
        } else if (TextUtils.isEmpty(a)) {
            return -1;
        } else if (TextUtils.isEmpty(b)) {
            return 1;
        }

        try {
            // Splits on runs of characters that are not letters or digits, so "2.4.0-beta" becomes
            // 2, 4, 0, beta.
            String[] aSplit = a.split("[^a-zA-Z0-9]+");
            String[] bSplit = b.split("[^a-zA-Z0-9]+");
            // The bound is inclusive so the index can reach the end of the shorter array. With an
            // equal prefix the longer version wins, e.g. "2.4" against "2.4.0" returns -1 at i =
            // 2.
            for (int i = 0, minLen = Math.min(aSplit.length, bSplit.length); i <= minLen; i++) {
                if (i == aSplit.length) {
                    if (i == bSplit.length) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else if (i == bSplit.length) {
                    return 1;
                } else {
                    int aInt, bInt;
                    try {
                        aInt = Integer.parseInt(aSplit[i]);
                    } catch (Exception e) {
                        // A non-numeric segment ranks above any number. Two such segments tie here
                        // and fall to the string comparison below, so "beta" against "alpha" is
                        // positive.
                        aInt = Integer.MAX_VALUE;
                    }
                    try {
                        bInt = Integer.parseInt(bSplit[i]);
                    } catch (Exception e) {
                        bInt = Integer.MAX_VALUE;
                    }

                    if (aInt != bInt) {
                        // Returns the raw difference, e.g. 4 and 3 give 1; callers use only the
                        // sign.
                        return aInt - bInt;
                    } else {
                        // Equal numbers with different text, like "01" and "1", are ordered by
                        // String.compareTo, which is negative here.
                        int result = aSplit[i].compareTo(bSplit[i]);
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports the first version as older.
            return -1;
        }

        return 0;
    }
}
