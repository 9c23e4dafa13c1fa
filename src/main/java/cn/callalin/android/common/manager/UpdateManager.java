package cn.callalin.android.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import cn.callalin.android.common.config.CallalinConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the update service whether a newer version of the app exists:
 * GET http://update.app.example/update.ashx?package=P&amp;version=CODE&amp;qudao=CHANNEL answers
 * {"version": code, "versionName", "url", "message"}; a higher code offers the download.
 */
public class UpdateManager {

    static final String URL = "http://update.app.example/update.ashx";

    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** The distribution channel from the manifest's "CHANNEL" meta-data, "callalin" without one. */
    public static String getChannel() {
        try {
            ApplicationInfo ai = CallalinConfig.getContext().getPackageManager()
                    .getApplicationInfo(CallalinConfig.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("CHANNEL") != null) {
                return String.valueOf(ai.metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
            // no meta-data
        }
        return "callalin";
    }

    static int versionCode(Activity activity) {
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Checks in the background with a progress dialog, then tells the user on the handler. */
    public void checkUpdate(final Activity activity, final Handler handler) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("正在检查更新，请稍候...");
        progress.show();
        final int current = versionCode(activity);
        new Thread("UpdateCheck") {
            @Override
            public void run() {
                JSONObject answer = null;
                HttpURLConnection conn = null;
                try {
                    String url = URL + "?package=" + URLEncoder.encode(activity.getPackageName(), "UTF-8")
                            + "&version=" + current + "&qudao=" + URLEncoder.encode(getChannel(), "UTF-8");
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[2048];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        answer = new JSONObject(out.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final JSONObject result = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            Toast.makeText(activity, "检查更新失败，请检查网络！", Toast.LENGTH_SHORT).show();
                        } else if (result.optInt("version") > current && result.optString("url").length() > 0) {
                            showUpdateDialog(activity, result);
                        } else {
                            Toast.makeText(activity, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    static void showUpdateDialog(final Activity activity, final JSONObject result) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + result.optString("versionName"))
                .setMessage(result.optString("message"))
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.optString("url"))));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
