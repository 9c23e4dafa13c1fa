/*
 * Edits a single accident record held in recordData. onCreate loads the record by id from the data
 * manager or starts a new one, and one of three lazily built panels (basic info, media, audio)
 * fills mainPanel. Photo, video and audio capture run in other activities under request codes 1982
 * to 1985. onActivityResult only wraps an OK result in a handler stored in pendingTask, and
 * onResume posts a RefreshRunnable for it. The static helpers show progress dialogs, start worker
 * threads and save or copy media with thumbnails, adding each stored path to a list. onPause
 * copies panel state into recordData and saves it, and onSaveInstanceState keeps the id so a
 * recreated activity reloads the same record.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.callalin.android.common.util.FileUtils;
import cn.callalin.android.common.util.LogUtils;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.store.AccidentRecordData;
import cn.callalin.kaka.android.ui.record.AudioView;
import cn.callalin.kaka.android.ui.record.BasicInfoView;
import cn.callalin.kaka.android.ui.record.MediaView;
import cn.callalin.kaka.android.util.CarBrandLoader;
import cn.callalin.kaka.android.util.PermissionHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public class AccidentRecord extends Activity implements OnClickListener {
	
	/**
	 * Output file handed to the photo and audio capture activities; createTempFile replaces it and
	 * onDestroy deletes it.
	 */
	File tempFile;
	/**
	 * Refreshed by updateSdCardState on each resume and checked before every capture request.
	 */
	private boolean sdCardReady;
	BasicInfoView basicInfoView;
	AudioView audioView;
	private MediaView mediaView;
	private BroadcastReceiver mediaReceiver;
	private LinearLayout mainPanel;
	AccidentRecordData recordData;
	/**
	 * Created while the activity is constructed, so it posts to the main thread; worker threads
	 * reach it through postProcessDone.
	 */
	Handler mainHandler = new Handler();
	// 用来向Activity传递拍照等操作后需要的异步任务    
	PendingTask pendingTask;
	
	/**
	 * 保存图片，并生成缩略图
	 */
	static void saveBitmap(Bitmap bitmap, File file, File thumbFile, List paths) {
		// A null bitmap writes nothing and adds no path.
		if (bitmap != null) {
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(file);
				// The full image is written as JPEG at quality 70; if this fails the method
				// returns before the thumbnail, and the path is not recorded.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				FileUtils.closeQuietly(stream);
			}
			try {
				int maxWidth = NetUtils.dpToPx(64);
				int maxHeight = NetUtils.dpToPx(51);
				thumbFile.getParentFile().mkdirs();
				stream = new FileOutputStream(thumbFile);
				Matrix matrix = new Matrix();
				// The scale fits the image inside a 64x51 dp box and keeps its aspect ratio: with
				// a box of 128x102 px, a 1280x960 bitmap gets min(0.1, 0.10625) = 0.1 and becomes
				// 128x96.
				float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
				matrix.setScale(scale, scale);
				Bitmap thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
						matrix, false);
				thumb.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				// Both bitmaps are recycled here, so the caller must not use bitmap after a
				// successful call.
				thumb.recycle();
				bitmap.recycle();
				// The path is added only after both the image and its thumbnail were written.
				paths.add(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				FileUtils.closeQuietly(stream);
			}
		}
	}

	static void postProcessDone(AccidentRecord record, ProgressDialog dialog) {
		// Lets worker threads hand the finished dialog back to the main thread through
		// mainHandler.
		record.mainHandler.post(new ProcessDoneRunnable(record, dialog));
	}

	static void processVideo(AccidentRecord record, Intent intent, File file) {
		// Creates and shows a dialog the user cannot dismiss, so this must be called on the UI
		// thread; the worker thread receives the dialog to close when it is done.
		ProgressDialog dialog = new ProgressDialog(record);
		dialog.setCancelable(false);
		dialog.setMessage("正在处理视频，请稍侯...");
		dialog.show();
		new VideoProcessThread(record, dialog, intent, file).start();
	}

	static void processPhoto(AccidentRecord record, Intent intent, File file, boolean fullSize, List paths) {
		// Same pattern as processVideo, with the fullSize flag and the path list passed to
		// PhotoProcessThread.
		ProgressDialog dialog = new ProgressDialog(record);
		dialog.setCancelable(false);
		dialog.setMessage("正在处理照片，请稍侯...");
		dialog.show();
		new PhotoProcessThread(record, fullSize, dialog, intent, file, paths).start();
	}

	/**
	 * 复制图片，并生成缩略图
	 */
	static void copyImage(AccidentRecord record, Uri uri, File file, File thumbFile, List paths) {
		if (uri != null) {
			InputStream input = null;
			FileOutputStream output = null;
			try {
				// The first pass copies the original bytes unchanged; on failure it returns with
				// no thumbnail and no path.
				input = record.getContentResolver().openInputStream(uri);
				file.getParentFile().mkdirs();
				output = new FileOutputStream(file);
				CarBrandLoader.copyStream(input, output);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				FileUtils.closeQuietly(output);
				FileUtils.closeQuietly((Closeable) input);
			}
			InputStream decodeInput = null;
			try {
				thumbFile.getParentFile().mkdirs();
				// The content stream is opened again for each read, because the copy above and the
				// bounds decode below each use up a stream.
				input = record.getContentResolver().openInputStream(uri);
				output = new FileOutputStream(thumbFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes only the dimensions, so no pixels are loaded in this pass.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null, options);
				int maxWidth = NetUtils.dpToPx(64);
				int maxHeight = NetUtils.dpToPx(51);
				int outWidth = options.outWidth;
				int outHeight = options.outHeight;
				// 每次减半，直到小于缩略图尺寸为止
				int sampleSize = 1;
				// sampleSize doubles for each halving. For example, 2048×1536 against 64×51
				// halves to 1024, 512, 256, 128 and 64×48, then stops, giving sampleSize 16. If
				// either side starts below twice the box size, it stays 1.
				while (true) {
					outWidth /= 2;
					outHeight /= 2;
					if (outWidth < maxWidth || outHeight < maxHeight) {
						break;
					}
					sampleSize *= 2;
				}
				// No further scaling follows, so the thumbnail keeps the sampled size: 2048x1536
				// at sampleSize 16 is written as 128x96.
				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;
				decodeInput = record.getContentResolver().openInputStream(uri);
				Bitmap thumb = BitmapFactory.decodeStream(decodeInput, null, options);
				// A null decode result throws here, and as with any failure in this block, the
				// path is not added.
				thumb.compress(Bitmap.CompressFormat.JPEG, 50, output);
				thumb.recycle();
				paths.add(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				FileUtils.closeQuietly((Closeable) input);
				FileUtils.closeQuietly((Closeable) decodeInput);
				FileUtils.closeQuietly(output);
			}
		}
	}

	static void toast(AccidentRecord record, String message) {
		record.showToast(message);
	}
	
	private void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	static void processAudio(AccidentRecord record, Intent intent, File file) {
		// Same pattern as processVideo, for a recorded audio file.
		ProgressDialog dialog = new ProgressDialog(record);
		dialog.setCancelable(false);
		dialog.setMessage("正在处理录音，请稍侯...");
		dialog.show();
		new AudioProcessThread(record, dialog, intent, file).start();
	}

	static void clearPendingTask(AccidentRecord record) {
		// Once pendingTask is null, onResume no longer posts a RefreshRunnable for it.
		record.pendingTask = null;
	}
	
	final void updateSdCardState() {
		// The toast appears only when the card is missing, so it repeats on every resume without a
		// card.
		boolean ready = FileUtils.isSdCardMounted();
		if(ready) {
			sdCardReady = ready;
		} else {
			sdCardReady = ready;
			showToast("ＳＤ卡被移除，将不能使用拍照，摄像，录音功能！");
		}
	}
	
	private void createTempFile() {
		// The previous temp file is deleted first; if that fails, it is left to deleteOnExit.
		if(tempFile != null) {
			if(!tempFile.delete()) {
				tempFile.deleteOnExit();
			}
		}
		// A random UUID name gives each capture its own file in the media directory.
		tempFile = new File(CarBrandLoader.getMediaDir(), UUID.randomUUID().toString());
	}
	
	public final void takePhoto() {
		try {
			if(sdCardReady) {
				createTempFile();
				Intent intent = new Intent();
				intent.setAction("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				// Request code 1982 leads to PhotoCaptureHandler in onActivityResult; capturePhoto
				// sends the same intent under 1983.
				startActivityForResult(intent, 1982);
			} else {
				showToast("SD卡不可用，无法使用拍照功能！");
			}
		} catch (ActivityNotFoundException e) {
			// Thrown by startActivityForResult when no app handles the capture intent.
			showToast("很抱歉，当前手机不支持拍摄照片！");
		}
	}

	public final void showPanel(int index) {
		View targetPanel = null;
		// Each panel is built on first request and then reused; the basic info and audio panels
		// are bound to recordData when built, and the media panel is not.
		switch(index) {
		case 0:
			if(basicInfoView == null) {
				basicInfoView = new BasicInfoView(this);
				basicInfoView.bindData(recordData);
			}
			targetPanel = basicInfoView;
			break;
		case 1:
			if(mediaView == null) {
				mediaView = new MediaView(this);
			}
			targetPanel = mediaView;
			break;
		case 2:
			if(audioView == null) {
				audioView = new AudioView(this);
				audioView.bindData(recordData);
			}
			targetPanel = audioView;
			break;
		}
		// An index other than 0 to 2 leaves the current panel in place.
		if(targetPanel != null) {
			mainPanel.removeAllViews();
			mainPanel.addView(targetPanel, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}
	
	public final void requestPermissions(String... permissions) {
		PermissionHelper.request(this, permissions);
	}
	/**
	 * 录像
	 */
	public final void recordVideo() {
		try {
			if (sdCardReady) {
				Intent intent = new Intent();
				intent.setAction("android.media.action.VIDEO_CAPTURE");
				// No output file is passed, unlike the photo and audio requests, so the capture
				// app chooses where the video is stored.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, 1984);
			} else {
				showToast("SD卡不可用，无法使用录相功能！");
			}
		} catch (ActivityNotFoundException e) {
			showToast("很抱歉，当前手机不支持拍摄视频！");
		}
	}
	
	public final void recordAudio() {
		if (sdCardReady) {
			createTempFile();
			Intent intent = new Intent();
			// A custom action whose output location travels in the "__output__" extra instead of
			// MediaStore.EXTRA_OUTPUT.
			intent.setAction("cn.callalin.kaka.action.AUDIO_RECORD");
			intent.putExtra("__output__", Uri.fromFile(tempFile));
			startActivityForResult(intent, 1985);
		} else {
			showToast("SD卡不可用，无法使用录音功能！");
		}
	}

	public final void capturePhoto() {
		if (sdCardReady) {
			createTempFile();
			Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			// Unlike takePhoto, this does not catch ActivityNotFoundException.
			startActivityForResult(intent, 1983);
		} else {
			showToast("SD卡不可用，无法使用拍照功能！");
		}
	}

	public final AccidentRecordData getRecordData() {
		return this.recordData;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. The result is only stored here, and onResume,
		// which runs after onActivityResult, posts the work.
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 1982:
				pendingTask = new PhotoCaptureHandler(this, data);
				break;
			case 1983:
				pendingTask = new HighResPhotoHandler(this, data);
				break;
			case 1984:
				pendingTask = new VideoCaptureHandler(this, data);
				break;
			case 1985:
				pendingTask = new AudioCaptureHandler(this, data);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_btn: {
			Intent intent = new Intent(this, AccidentClaim.class);
			startActivity(intent);
			break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.accident_record);
		mediaReceiver = new MediaStateReceiver(this);
		
		Intent intent = getIntent();
		String recordId = intent.getStringExtra("__eidt_id__");
		
		final String KEY_ID = "__key_id__";
		// An id from the intent takes precedence; the bundle id is used only when the activity is
		// recreated without one.
		if (recordId == null && savedInstanceState != null) {
			LogUtils.debug("RecordDebug", "InitData.Bundle.id=" + savedInstanceState.getString(KEY_ID) + ",intent.id=" + recordId);
			if (NetUtils.isEmpty(recordId)) {
				recordId = savedInstanceState.getString(KEY_ID);
			}
		}
		if (NetUtils.isNotEmpty(recordId)) {
			recordData = MyApplication.getInstance().getDataManager().load(recordId);
		}
		// If no id was found or load returned null, a new empty record is started.
		if (recordData == null) {
			recordData = new AccidentRecordData();
		}
		
		// 顶部动作栏
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_btn).setOnClickListener(this);

		mainPanel = (LinearLayout) findViewById(R.id.main_panel);
		// The basic info panel is shown first.
		showPanel(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the last temp capture file.
		if (tempFile != null) {
			FileUtils.deleteFile(tempFile);
		}
		if (basicInfoView != null) {
			basicInfoView.release();
		}
		Toast.makeText(this, "记录保存成功！", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(basicInfoView != null) {
			// Panels that were never opened are null and contribute nothing to the save.
			basicInfoView.saveTo(recordData);
		}
		if(audioView != null) {
			audioView.saveTo(recordData);
		}
		MyApplication.getInstance().getDataManager().save(recordData);
		LogUtils.debug("RecordDebug", "onPause....");
		// Unregistering here balances the registration in onResume.
		unregisterReceiver(mediaReceiver);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtils.debug("RecordDebug", "onRestoreInstanceState.Bundle.id=" + savedInstanceState.getString("__key_id__"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media mount and removal broadcasts carry a file: data URI, and a filter without a data
		// scheme would not match them.
		filter.addDataScheme("file");
		registerReceiver(mediaReceiver, filter);
		// Reads the current state directly, because broadcasts sent while the activity was paused
		// were not received.
		updateSdCardState();
		
		if(pendingTask != null) {
			// Posted rather than run inline, so it executes after onResume returns.
			mainHandler.post(new RefreshRunnable(this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// An unsaved record is saved first so that an id can go into the bundle; onCreate reads it
		// back under the same key.
		if (recordData.getId() == null) {
			MyApplication.getInstance().getDataManager().save(recordData);
		}
		outState.putString("__key_id__", recordData.getId());
		LogUtils.debug("RecordDebug", "onSaveInstanceState...");
	}

}
