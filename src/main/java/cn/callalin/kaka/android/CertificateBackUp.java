/*
 * Shows and maintains the front and back photo backups of one certificate for one car, identified
 * by the car number, search type and certificate name in the launching intent. Photos come from
 * the camera, which writes into a temporary capture file, or from a photo-viewing screen that
 * returns either a new camera result or a deletion flag. processPhoto saves or copies each photo
 * on a worker thread into a per-car folder on external storage and writes a scaled JPEG thumbnail
 * into its thumbs subfolder. It then shows that thumbnail on the UI thread. The thumbnail paths
 * are held in frontPhotoPath and backPhotoPath and are written through CertificateBackupManager
 * after every change.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.util.FileHelper;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.data.store.CertificateBackupManager;
import cn.callalin.kaka.android.util.CarBrandLoader;
import cn.callalin.kaka.android.util.MediaHelper;
import cn.callalin.kaka.android.util.RestrictionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * 证书备份查看界面
 * @file CertificateBackUp.java
 */
public class CertificateBackUp extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate, either restored from the saved state or freshly created, and given a new
	 * random name before each camera launch; its path is also handed to the photo viewer.
	 */
	File captureFile;//临时拍照文件存储
	
	String carNumber; //车牌号
	
	String certificateName; //证件名称
	
	/**
	 * Thumbnail path of the front photo, or null when there is none; loaded in onCreate and stored
	 * as the first array element by saveBackupData.
	 */
	String frontPhotoPath;
	
	/**
	 * Thumbnail path of the back photo, or null; stored as the second array element by
	 * saveBackupData.
	 */
	String backPhotoPath;
	
	private boolean sdCardReady; //SD卡是否可用
	
	/**
	 * Main-thread handler created in onCreate; showToast posts through it so that worker threads
	 * can show toasts.
	 */
	private Handler handler;
	
	String searchType;//查询类型
	
	String pendingText;
	
	/**
	 * 缩略图文件，位于照片所在目录的 thumbs 子目录下
	 */
	private static File getThumbFile(File file){
		// For a photo at dir/name this yields dir/thumbs/name; the thumbs directory is created
		// here so callers can open the file for writing directly.
		File thumbFile = new File(file.getParentFile(), "/thumbs/" + file.getName());
		thumbFile.getParentFile().mkdirs();
		return thumbFile;
	}
	
	private void prepareCaptureFile(){
		// The previous capture file is removed first, so repeated launches do not pile up temp
		// files; if deletion fails it is queued for removal when the JVM exits.
		if(captureFile != null) {
			if(!captureFile.delete()) {
				captureFile.deleteOnExit();
			}
		}

		
		captureFile = new File(CarBrandLoader.getTempDir(),UUID.randomUUID().toString());
		
	}
	
	private void startCamera(int requestCode){ 
		try {
			if(sdCardReady){
				prepareCaptureFile();
				Intent getImageByCamera = new Intent();
				getImageByCamera.setAction("android.media.action.IMAGE_CAPTURE");
				// The camera app writes the full-size image into captureFile through a
				// FileProvider content URI under the "<package>.fileprovider" authority; the
				// write-permission flag lets it open that URI.
				getImageByCamera.putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile));
				getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(getImageByCamera, requestCode);
			}else {
				showToast("SD卡不可用，无法使用拍照功能！");
			}
		} catch (ActivityNotFoundException e) {
			showToast("很抱歉，当前手机不支持拍摄照片！");
		}
		
	}
	
	private void processPhoto(final Intent data,final File targetDir,final boolean isUp){
		final ProgressDialog p = new ProgressDialog(this);
		p.setCancelable(false);
		p.setMessage("正在处理照片，请稍侯...");
		p.show();
		// File work runs off the UI thread; UI changes go through showThumbnail and showToast,
		// which switch back to the main thread.
		new Thread() {
			public void run() {
				try {
					File photoFile = new File(targetDir, UUID.randomUUID().toString());
					File thumbFile = getThumbFile(photoFile);
					// Source order: a Bitmap in the "data" extra comes first, then the intent's
					// data URI, and otherwise the capture file the camera was asked to write.
					Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
					if(bitmap != null){
						saveBitmap(bitmap, photoFile, thumbFile, isUp);
					}else {
						Uri uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(captureFile);
						copyPhoto(uri, photoFile, thumbFile, isUp);
					}
					// Success is judged by a non-empty thumbnail; only then are both files handed
					// to the media scanner and shown.
					if(thumbFile.exists() && thumbFile.length() > 0){
						scanFiles(new String[]{photoFile.getPath(), thumbFile.getPath()});
						showThumbnail(isUp, thumbFile);
					}else {
						showToast("照片处理失败，请重新拍摄");
					}
				} finally{
					// Dismissed in finally so the non-cancelable dialog cannot stay on screen if
					// processing throws.
					p.dismiss();										
				}
			}
		}.start();		
	}
	
	/**
	 * 保存照片并生成缩略图
	 */
	private void saveBitmap(Bitmap bitmap, File photoFile, File thumbFile, boolean isUp){
		if(bitmap == null)
			return;
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(photoFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileHelper.close(stream);
		}
		try {
			int thumbWidth = NetUtils.dpToPx(64);
			int thumbHeight = NetUtils.dpToPx(51);
			thumbFile.getParentFile().mkdirs();
			stream = new FileOutputStream(thumbFile);
			Matrix matrix = new Matrix();
			// The smaller ratio keeps the aspect ratio and fits the whole image inside the box; a
			// 640x480 bitmap in a 128x102 box gives min(0.2, 0.2125) = 0.2, so the thumbnail is
			// 128x96.
			float scale = Math.min((float) thumbWidth / bitmap.getWidth(), (float) thumbHeight / bitmap.getHeight());
			matrix.setScale(scale, scale);
			Bitmap thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			thumb.compress(Bitmap.CompressFormat.JPEG, 50, stream);
			thumb.recycle();
			// The caller's bitmap is recycled here, so it must not be used after this method
			// returns.
			bitmap.recycle();
			// The recorded path is the thumbnail's, not the full photo's; deletePhotoFile depends
			// on that layout.
			if(isUp){
				frontPhotoPath = thumbFile.getPath();
			}else {
				backPhotoPath = thumbFile.getPath();
			}
			saveBackupData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileHelper.close(stream);
		}
	}
	
	/**
	 * 复制照片并生成缩略图
	 */
	private void copyPhoto(Uri uri, File photoFile, File thumbFile, boolean isUp){
		if(uri == null)
			return;
		InputStream input = null;
		FileOutputStream output = null;
		try {
			// The URI is opened three times because each decodeStream consumes its stream: once
			// for the full copy, once for a bounds-only decode and once for the real decode.
			input = getContentResolver().openInputStream(uri);
			photoFile.getParentFile().mkdirs();
			output = new FileOutputStream(photoFile);
			CarBrandLoader.copyStream(input, output);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileHelper.close(output);
			FileHelper.close(input);
		}
		InputStream decodeInput = null;
		try {
			thumbFile.getParentFile().mkdirs();
			input = getContentResolver().openInputStream(uri);
			output = new FileOutputStream(thumbFile);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated.
			BitmapFactory.decodeStream(input, null, options);
			int thumbWidth = NetUtils.dpToPx(64);
			int thumbHeight = NetUtils.dpToPx(51);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;
			int sampleSize = 1;
			// sampleSize grows by one for each halving that stays at least as large as the box.
			// For a 2000x1600 image and a 128x102 box, 1000x800, 500x400 and 250x200 pass and
			// 125x100 stops the loop, giving 4.
			while(true){
				outWidth /= 2;
				outHeight /= 2;
				if(outWidth < thumbWidth || outHeight < thumbHeight)
					break;
				sampleSize++;
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			decodeInput = getContentResolver().openInputStream(uri);
			Bitmap thumb = BitmapFactory.decodeStream(decodeInput, null, options);
			thumb.compress(Bitmap.CompressFormat.JPEG, 50, output);
			thumb.recycle();
			if(isUp){
				frontPhotoPath = thumbFile.getPath();
			}else {
				backPhotoPath = thumbFile.getPath();
			}
			saveBackupData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileHelper.close(input);
			FileHelper.close(decodeInput);
			FileHelper.close(output);
		}
	}
	
	private void scanFiles(String[] paths){
		MediaHelper.scanFiles(this, paths);
	}
	
	private void handlePhotoResult(final Intent data,final boolean isUp){
		// When the viewer reports a deletion, both files are removed, the placeholder is restored
		// and the null path is persisted. Otherwise the camera result under "take_photo_back" is
		// processed like a direct one.
		boolean deleted = data.getBooleanExtra("deleted_", false); //是否删除的标志
		if(deleted){
			if(isUp){
				deletePhotoFile(frontPhotoPath);
				frontPhotoPath = null;
				findViewById(R.id.zoom_up).setVisibility(View.GONE);
				findViewById(R.id.image_1).setVisibility(View.VISIBLE);
				findViewById(R.id.text_1).setVisibility(View.VISIBLE);
			}else {
				deletePhotoFile(backPhotoPath);
				backPhotoPath = null;
				findViewById(R.id.zoom_down).setVisibility(View.GONE);
				findViewById(R.id.image_2).setVisibility(View.VISIBLE);
				findViewById(R.id.text_2).setVisibility(View.VISIBLE);
			}
			
			NetUtils.showToast(this,"删除照片成功！");
			saveBackupData();
			return;
		}
		Intent photoData = (Intent) data.getParcelableExtra("take_photo_back");
		File targetDir = getBackupDir();
		processPhoto(photoData, targetDir, isUp);
	}
	
	private void showThumbnail(final boolean isUp,final File sourceFile){
		runOnUiThread(new Runnable() { 
			public void run(){
				// Runs on the UI thread; it records the path again and saves, so the stored record
				// matches what is displayed.
				String photoPath = sourceFile.getPath();
				ImageView picView;
				if(isUp){
					findViewById(R.id.image_1).setVisibility(View.GONE);
					findViewById(R.id.text_1).setVisibility(View.GONE);
					picView = (ImageView) findViewById(R.id.zoom_up);
					frontPhotoPath = photoPath;
					
				}else {
					findViewById(R.id.image_2).setVisibility(View.GONE);
					findViewById(R.id.text_2).setVisibility(View.GONE);
					picView  =(ImageView) findViewById(R.id.zoom_down);
					backPhotoPath = photoPath;
				}
			picView.setVisibility(View.VISIBLE);
			picView.setImageURI(Uri.fromFile(sourceFile));
			saveBackupData();
			}	
		});		
	}
	
	/**
	 * 获取照片拍摄目录
	 * @return
	 */
	private File getBackupDir(){
		File rootpath = Environment.getExternalStorageDirectory();
		File target = null;
		// Photos live under <external storage>/卡卡司机助手/证件备份/<carNumber>; every certificate of one
		// car shares this folder and is told apart only by random file names.
		File targetParent = new File(rootpath,"/卡卡司机助手/证件备份");
		if(!targetParent.exists()){
			targetParent.mkdirs();
		}
		target = new File(targetParent,carNumber);
		if(!target.exists())
			target.mkdirs();
		return target;
	}
	
	final void showToast(final String msg){
		// Posting to the main-thread handler lets worker threads call this; handler must already
		// exist, which onCreate ensures before its first use.
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(CertificateBackUp.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	
	/**
	 * 保存证件备份照片
	 */
	final void saveBackupData(){
			// Always sends a two-element array, front first, with null for a missing side;
			// onCreate accepts stored data only in this form.
			String [] paths = new String[2];
			paths[0] = frontPhotoPath;
			paths[1] = backPhotoPath;
			CertificateBackupManager.saveOrUpdateBackUpData(carNumber, searchType, certificateName, paths);
	}
	
	/**
	 * 删除证件备份
	 */
	static void deletePhotoFile(String path){
		// path is expected to be a thumbnail at dir/thumbs/name, so the grandparent entry dir/name
		// is the full-size photo and both are deleted. A file that cannot be deleted now is queued
		// for exit; null, empty or missing paths are ignored.
		if(NetUtils.isNotEmpty(path)) {
			File source = new File(path);
			if(source.exists()) {
				File smallFile = new File(source.getParentFile().getParentFile(), source.getName());
				boolean succ = source.delete();
				boolean succ2 = smallFile.delete();
				if(!succ) 
					source.deleteOnExit();
				if(!succ2) 
					smallFile.deleteOnExit();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and leave the current photos and fields
		// unchanged.
		if(resultCode != Activity.RESULT_OK)
			return;
		switch(requestCode){
		case 100://up camera,正面
			processPhoto(data,getBackupDir(),true);
			break;
		case 101://down camera//反面
			processPhoto(data,getBackupDir(),false);
			break;
		case 102://从查看正面照片界面返回
			handlePhotoResult(data,true);
			break;
		case 103://从查看反面照片界面返回
			handlePhotoResult(data,false);
			break;
		}
	}

	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		
		case R.id.top_back://返回按键
			finish();
			break;
			
		case R.id.top_btn:
			RestrictionHelper.shareScreenCapture(new Handler(),this);
			break;
			
		case R.id.back_up_up://正面拍照
			startCamera(100);
			break;
		
		case R.id.photo_up://正面查看照片
			// The viewer gets the current front thumbnail path, which may be null, and answers
			// with request code 102.
			Intent upIntent = new Intent(this,ViewPhoto.class);
			upIntent.putExtra("path__", frontPhotoPath);
			// captureFile is non-null here because onCreate always sets it.
			upIntent.putExtra("outFile_", captureFile.getPath());
			startActivityForResult(upIntent, 102);
			break;
			
		case R.id.back_up_down://反面拍照
			startCamera(101);
			break;
			
		case R.id.photo_down://查看反面照片
			Intent downIntent = new Intent(this,ViewPhoto.class);
			downIntent.putExtra("path__", backPhotoPath);
			downIntent.putExtra("outFile_", captureFile.getPath());
			startActivityForResult(downIntent, 103);
			break;
		
		case R.id.certificate_delete://删除证件
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage("确定删除该证件吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removes the stored record for this car, type and name; the screen closes
					// only when the manager reports success.
					boolean result = CertificateBackupManager.deleteCertificateBackUp(carNumber, searchType, certificateName);
					if(result){
						Toast.makeText(CertificateBackUp.this, "证件删除成功！", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(CertificateBackUp.this, "证件删除失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.take_certificate_photo);
		// Must be created before the SD-card check below, which may call showToast.
		handler = new Handler();
		carNumber = getIntent().getStringExtra("car_number");
		certificateName = getIntent().getStringExtra("Certificate_name");
		searchType = getIntent().getStringExtra("carSearchTYPE");
		// Only a two-element result is used; anything else leaves both paths null.
		String [] photoPath = CertificateBackupManager.getphotoPath(carNumber, searchType, certificateName);
		if(photoPath != null && photoPath.length == 2 ){
			frontPhotoPath = photoPath[0];
			backPhotoPath = photoPath[1];
		}
		if(FileHelper.isSdCardAvailable()){
			sdCardReady = true;
		}else {
			sdCardReady = false;
			showToast("ＳＤ卡被移除，将不能使用拍照，摄像，录音功能！");
		}
		// A screen rebuilt while the camera is in front keeps the file the camera writes to.
		if(bundle != null)
			captureFile = new File(bundle.getString("captureFile"));
		else
			prepareCaptureFile();
		TextView v = (TextView) findViewById(R.id.top_title);
		String tempString = certificateName;
		// Titles longer than six characters are cut, so an eight-character name becomes its first
		// six characters plus "...", and then "备份" is appended.
		if(tempString.length()>6){
			tempString = new StringBuilder(String.valueOf(tempString.substring(0,6))).append("...").toString();
		}
		v.setText(new StringBuilder(String.valueOf(tempString)).append("备份").toString());
		// Stored thumbnails are shown only if their files still exist; showThumbnail also rewrites
		// the stored record.
		if(frontPhotoPath != null){
			File shortFile = new File(frontPhotoPath);
			if(shortFile.exists())
			showThumbnail(true, shortFile);
		}
		if(backPhotoPath != null){
			File shortFile2 = new File(backPhotoPath);
			if(shortFile2.exists())
				showThumbnail(false, shortFile2);
		}
		findViewById(R.id.back_up_up).setOnClickListener(this);
		findViewById(R.id.back_up_down).setOnClickListener(this);
		findViewById(R.id.photo_up).setOnClickListener(this);
		findViewById(R.id.photo_down).setOnClickListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_btn).setOnClickListener(this);
		// The delete button is kept unless the caller passes showDelete=false; a missing extra
		// counts as true.
		if(getIntent().getBooleanExtra("showDelete", true))
			findViewById(R.id.certificate_delete).setOnClickListener(this);
		else
			findViewById(R.id.certificate_delete).setVisibility(View.GONE);
	}
	
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate of a rebuilt instance reuses the file the camera may still be
		// writing to.
		outState.putString("captureFile", captureFile.getPath());
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        // The temp capture file belongs to this activity and is removed when it finishes; a
        // screen that is only rebuilt hands it on to its new instance.
        if(captureFile != null && isFinishing()) {
            if(!captureFile.delete()) {
                    captureFile.deleteOnExit();
            }
        }
	}

	
	
}
