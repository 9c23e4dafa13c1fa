package cn.callalin.mishu.android.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import cn.callalin.mishu.android.service.UpdateService;
import cn.callalin.mishu.android.util.HttpUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;

/**
 * The mishu app's update policy: asks GET http://update.app.example/update.ashx?package=P&amp;version=CODE
 * ({"version", "versionName", "url", "message", "interval"} back) by hand or on the check
 * schedule, downloads a newer build with {@link UpdateService} and resumes an unfinished one.
 */
public class CityPolicy {

    static final String URL = "http://update.app.example/update.ashx";

    /** The version of the city data bundled with this build. */
    public static int getDataVersion() {
        return 1;
    }

    static File updateFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), "misu/update"), "misu_update.apk");
    }

    /** Opens the installer for an update downloaded earlier, or downloads it again if it is gone. */
    public static void continueInstall(Context context, Handler handler, RestrictionInfo info) {
        File file = info.getPath() == null ? updateFile() : new File(info.getPath());
        if (file.isFile()) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else {
            continueDownload(context, handler, info);
        }
    }

    /** Starts the download of the pending update again. */
    public static void continueDownload(Context context, Handler handler, RestrictionInfo info) {
        if (info.getName() == null) {
            return;
        }
        startDownload(context, info.getName(), info.getVersion());
    }

    static void startDownload(Context context, String url, String version) {
        AppManager app = MyApplication.getInstance().getAppManager();
        app.setPendingUpdate(true);
        app.setPendingUpdateState(1);
        app.setPendingUpdateInfo(url, version, updateFile().getPath());
        app.save();
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("jk_url", url);
        intent.putExtra("jk_version", version);
        context.startService(intent);
    }

    /** Checks at the user's request: every answer is shown. */
    public void checkUpdate(Activity activity, Handler handler) {
        check(activity, handler, true);
    }

    /** The scheduled check: only a newer version is shown. */
    public void autoCheckUpdate(Activity activity, Handler handler) {
        check(activity, handler, false);
    }

    private void check(final Activity activity, final Handler handler, final boolean manual) {
        if (manual) {
            Toast.makeText(activity, "正在检查更新，请稍侯...", Toast.LENGTH_SHORT).show();
        }
        new Thread("MisuUpdateCheck") {
            @Override
            public void run() {
                int current = 0;
                try {
                    PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    current = pi.versionCode;
                } catch (Exception e) {
                    // unknown version: any offer is newer
                }
                JSONObject answer = null;
                try {
                    answer = new JSONObject(HttpUtils.getString(URL + "?package="
                            + URLEncoder.encode(activity.getPackageName(), "UTF-8") + "&version=" + current));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppManager app = MyApplication.getInstance().getAppManager();
                app.setLastCheckTime(System.currentTimeMillis());
                if (answer != null && answer.has("interval")) {
                    app.setCheckIntervalDays(answer.optInt("interval"));
                }
                app.save();
                final JSONObject result = answer;
                final int installed = current;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (result != null && result.optInt("version") > installed && result.optString("url").length() > 0) {
                            offer(activity, result);
                        } else if (manual) {
                            Toast.makeText(activity, result == null ? "检查更新失败，请检查网络！" : "当前已是最新版本！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    static void offer(final Activity activity, final JSONObject result) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + result.optString("versionName"))
                .setMessage(result.optString("message"))
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(activity, result.optString("url"), result.optString("versionName"));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
