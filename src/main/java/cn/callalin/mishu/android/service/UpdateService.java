/*
 * Downloads an update APK to external storage while showing its progress in notification id 0,
 * then opens the system installer. onStart reads the URL and version from the intent extras,
 * builds a notification whose tap opens Main with a cancel extra, and starts a DownloadTask that
 * is given this service's handler. The static callbacks each take the service as an argument; they
 * refresh the notification, or clear it and stop the service. When the download completes, the new
 * version is saved in AppManager before the install screen is started, and onDestroy cancels any
 * running task.
 */
package cn.callalin.mishu.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.Main;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.util.DownloadTask;

import java.io.File;
import cn.callalin.kaka.android.util.NotificationHelper;

public class UpdateService extends Service {
	/**
	 * Set in onStart and read by onDownloadComplete to build the install URI.
	 */
	File apkFile;
	/**
	 * Comes from the jk_version extra and is written to AppManager only after a completed
	 * download.
	 */
	String version;

	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent pendingIntent;
	private DownloadTask downloadTask;

	/**
	 * Passed to DownloadTask and also used by showMessage to post message runnables.
	 */
	private Handler handler = new ProgressHandler(this);

	/**
	 * Only shows a message; it neither removes the notification nor stops the service.
	 */
	static void onDownloadCancelled(UpdateService service) {
		service.showMessage("下载被取消！");
	}

	/**
	 * msg.obj is shown through String.valueOf, so a null object is shown as the text "null". The
	 * progress notification is then removed and the service stops.
	 */
	static void onDownloadFailed(UpdateService service, Message msg) {
		service.showMessage(String.valueOf(msg.obj));
		service.notificationManager.cancel(0);
		service.stopSelf();
	}

	/**
	 * Runs on the handler's thread rather than the caller's.
	 */
	final void showMessage(String msg) {
		handler.post(new ServiceMessageRunnable(this, msg));
	}

	static void onDownloadComplete(UpdateService service) {
		// 启动安装的系统请求
		Uri uri = Uri.fromFile(service.apkFile);
		Intent it = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type is what routes this view intent to the system installer.
		it.setDataAndType(uri, "application/vnd.android.package-archive");
		// Starting an activity from a Service context requires a new task.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.notificationManager.cancel(0);
		// The version is saved before the install prompt, so it is recorded even if the user
		// declines the install.
		MyApplication.getInstance().getAppManager().setVersion(service.version);
		MyApplication.getInstance().getAppManager().save();
		service.showMessage("下载完成，请确认安装！");
		service.startActivity(it);
		service.stopSelf();
	}

	static void onDownloadProgress(UpdateService service, Message msg) {
		// arg1 carries the percentage; for example, 42 becomes the text "42%".
		String progress = new StringBuilder(String.valueOf(msg.arg1)).append("%").toString();
		NotificationHelper.setLatestEventInfo(service.notification, service.getApplicationContext(),
				new StringBuilder(String.valueOf(service.getResources().getString(
						R.string.product))).append("--正在下载（点击取消）").toString(),
				progress, service.pendingIntent);
		// Reusing id 0 updates the existing notification in place instead of adding a new one.
		service.notificationManager.notify(0, service.notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("AppDebug", "UpdateServide.onCreate..");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("AppDebug", "UpdateServide.onDestroy..");
		if (this.downloadTask != null) {
			this.downloadTask.cancel();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("AppDebug", "UpdateServide.onStart.." + startId);
		// Reads the extras jk_url and jk_version; the intent is dereferenced without a null check.
		String url = intent.getStringExtra("jk_url");
		version = intent.getStringExtra("jk_version");

		// 获取sdcard状态
		String state = Environment.getExternalStorageState();
		// The download runs only when external storage is mounted for read and write.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// The target is misu/update/misu_update.apk under the external storage root.
			File file = apkFile = new File(
					(new File(Environment.getExternalStorageDirectory(),
							"misu/update")).getPath(), "misu_update.apk");

			// 通知栏显示下载进度
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification(R.drawable.bg_select_province_d,
					new StringBuilder(String.valueOf(getResources().getString(
							R.string.product))).append("，开始下载").toString(),
					System.currentTimeMillis());

			Intent notificationIntent = new Intent(this, Main.class);
			// Tapping the notification opens Main with jk_cancelService set to true.
			notificationIntent.putExtra("jk_cancelService", true);
			pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
					PendingIntent.FLAG_IMMUTABLE);

			// NO_CLEAR keeps the notification from being cleared by the user, and AUTO_CANCEL
			// removes it once it is tapped.
			notification.flags = Notification.FLAG_NO_CLEAR
					| Notification.FLAG_AUTO_CANCEL;

			NotificationHelper.setLatestEventInfo(notification, this,
					new StringBuilder(String.valueOf(getResources().getString(
							R.string.product))).append("--开始下载(点击取消)").toString(),
					"0%", pendingIntent);

			notificationManager.notify(0, notification);// 发出通知
			this.downloadTask = new DownloadTask(url, file, handler);
			this.downloadTask.start();

		} else {
			// Without mounted storage, the user gets a message and the service stops without
			// starting a task.
			this.showMessage("当前手机没有挂载SD卡，无法完成下载任务！");
			this.stopSelf();
		}

	}

}
