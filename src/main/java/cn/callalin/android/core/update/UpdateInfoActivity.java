package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Offers a new version: what is new, and a button that downloads and installs it.
 */
public class UpdateInfoActivity extends Activity {

    private static final String EXTRA_INFO = "__update_info__";

    public static void launch(Activity activity, CheckUpdateInfo info) {
        Intent intent = new Intent(activity, UpdateInfoActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CheckUpdateInfo info = (CheckUpdateInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        if (info == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + (info.getVersion() == null ? "" : info.getVersion()))
                .setMessage(info.getDescription() == null ? "" : info.getDescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (info.getDownloadUrl() != null) {
                            ApkUpdateManager.downloadApk(info.getDownloadUrl(), info.getTrackAction());
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
