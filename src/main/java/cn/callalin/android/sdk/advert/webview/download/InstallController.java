package cn.callalin.android.sdk.advert.webview.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import ad.debug.AdLogger;
import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;

/**
 * Installs an APK downloaded from an ad page: opens the system installer for it, then watches
 * for the package being added and announces it (local broadcast
 * {@link DownloadStatusObserver#INSTALL_SUCCESS_ACTION} with the package name).
 */
public class InstallController {
    private static final String APK_MIME = "application/vnd.android.package-archive";
    /** The app's one FileProvider (the core's), whose paths cover the download folder. */
    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    public interface InstallStateListener {
        void onInstallFinished(String url, String filePath);

        void onInstallSuccess(String packageName);
    }

    private InstallStateListener listener;
    private boolean receiverRegistered;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            String packageName = data == null ? null : data.getSchemeSpecificPart();
            if (packageName == null) {
                return;
            }
            AdLogger.log("package installed:" + packageName);
            Intent success = new Intent(DownloadStatusObserver.INSTALL_SUCCESS_ACTION);
            success.putExtra(DownloadStatusObserver.EXTRA_PACKAGE_NAME, packageName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(success);
            if (listener != null) {
                listener.onInstallSuccess(packageName);
            }
        }
    };

    public void setListener(InstallStateListener listener) {
        this.listener = listener;
    }

    public void install(String url, String filePath) {
        Context context = CallalinConfig.getContext();
        File file = filePath == null ? null : new File(filePath);
        if (context == null || file == null || !file.exists()) {
            AdLogger.log("install abandoned, file missing:" + filePath);
            return;
        }
        registerPackageReceiver(context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AdLogger.log("no installer for " + filePath + ":" + e);
        }
        if (listener != null) {
            listener.onInstallFinished(url, filePath);
        }
    }

    private synchronized void registerPackageReceiver(Context context) {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
        receiverRegistered = true;
    }
}
