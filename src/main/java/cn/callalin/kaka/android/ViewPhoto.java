/*
 * Shows the photo at the path__ extra, turning landscape images 90 degrees and scaling them to 80%
 * of the screen. Tapping the image slides a bottom bar in or out. The take button starts the
 * camera writing to outFile, but only if the SD card was found in onCreate. A successful capture
 * is wrapped into a result Intent for the caller, and the screen finishes.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.callalin.android.common.utils.FileUtils;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.kaka.android.data.MyApplication;

import java.io.File;

public class ViewPhoto extends Activity {
	private String photoPath;
	private Bitmap bitmap;
	File outFile;
	/**
	 * Set once in onCreate; takePhoto checks this flag instead of querying the card again.
	 */
	boolean sdCardAvailable;

	static void takePhoto(ViewPhoto activity) {
		try {
			if(activity.sdCardAvailable){
				Intent intent = new Intent();
				intent.setAction("android.media.action.IMAGE_CAPTURE");
				// The "output" extra tells the camera app to write the picture to outFile instead
				// of returning only a thumbnail.
				intent.putExtra("output", Uri.fromFile(activity.outFile));
				activity.startActivityForResult(intent, 200);
			}else{
				NetUtils.showToast(activity, "SD\u5361\u4e0d\u53ef\u7528\uff0c\u65e0\u6cd5\u4f7f\u7528\u62cd\u7167\u529f\u80fd\uff01");
			}
		} catch (ActivityNotFoundException e) {
			NetUtils.showToast(activity, "\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u624b\u673a\u4e0d\u652f\u6301\u62cd\u6444\u7167\u7247\uff01");
		}
	}

	static void toggleBottomBar(ViewPhoto activity) {
		RelativeLayout bottomBar = (RelativeLayout) activity.findViewById(R.id.view_photo_bottom_bar);
		// Each tap flips the bar between shown and hidden, with the matching in or out animation.
		if(bottomBar.getVisibility() == View.GONE){
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_panel_in));
		}else{
			bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_panel_out));
			bottomBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == 200){

			Intent outIntent	= new Intent();	
            Bundle bundle      = new Bundle();
            // The camera's own result Intent is passed back under take_photo_back; any other
            // result leaves this screen open.
            bundle.putParcelable("take_photo_back", data);
            outIntent.putExtras(bundle);
            setResult(RESULT_OK, outIntent);
            finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_photo);
		if(FileUtils.isSdCardAvailable()){
			sdCardAvailable = true;
		}else{
			sdCardAvailable = false;
			NetUtils.showToast(this, "\uff33\uff24\u5361\u88ab\u79fb\u9664\uff0c\u5c06\u4e0d\u80fd\u4f7f\u7528\u62cd\u7167\uff0c\u6444\u50cf\uff0c\u5f55\u97f3\u529f\u80fd\uff01");
		}
		photoPath = getIntent().getStringExtra("path__");
		String outPath = getIntent().getStringExtra("outFile_");
		// outFile stays null when the extra is empty.
		if(NetUtils.isNotEmpty(outPath)){
			outFile = new File(outPath);
		}
		bitmap = MyApplication.getInstance().loadBitmap(new File(photoPath));
		//以下代码旋转照片以适应布局
		if(bitmap != null){
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			// Only landscape bitmaps are changed. Example: a 1600x1200 bitmap on a 480x800 screen
			// gives targets 384 and 640, so x scales by 640/1600=0.4 and y by 384/1200=0.32,
			// giving 640x384. The 90-degree rotation then turns that into 384x640, which is 80% of
			// the screen each way.
			if(bitmapWidth > bitmapHeight){
				float windowWidth = (float) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
				float windowHeight = (float) (getWindowManager().getDefaultDisplay().getHeight() * 0.8);
				float scaleWidth = windowWidth / bitmapHeight;
				float scaleHeight = windowHeight / bitmapWidth;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleHeight, scaleWidth);
				matrix.postRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
			}
		}
		ImageView imageView = (ImageView) findViewById(R.id.view_photo_image);
		imageView.setImageBitmap(bitmap);
		findViewById(R.id.take_photo).setOnClickListener(new ViewPhotoTakeClickListener(this));
		findViewById(R.id.delete_photo).setOnClickListener(new ViewPhotoDeleteClickListener(this));
		imageView.setOnClickListener(new ViewPhotoImageClickListener(this));
	}
}
