/*
 * Share screen that pairs a photo with a fixed share image and sends text and a composed picture
 * to a chosen platform. onCreate loads the photo, either the captured file or a placeholder
 * drawable, sizes two previews, and composes the JPEG and its key once. onClick checks the text
 * and then calls WeiboUtils.share for three platform keys, or opens the system chooser with the
 * text alone. onDestroy recycles both bitmaps once the previews are gone.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.util.DataHelper;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.helper.CarBrandLoader;
import cn.callalin.kaka.android.helper.RestrictionHelper;
import cn.callalin.new_weibo.WeiboUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Share extends Activity implements View.OnClickListener {

    private EditText contentInput;

    private Bitmap shareImageBitmap;
    private Bitmap photoBitmap;
    /**
     * Set once in onCreate from composeShareImage and reused by every share; it is null if
     * composing failed.
     */
    private byte[] imageBytes;
    private String imageKey;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataHelper.deleteFile(cacheFile);
        // Both bitmaps are shown in the preview ImageViews, so they are recycled only here, after
        // the activity is destroyed.
        photoBitmap.recycle();
        shareImageBitmap.recycle();
        photoBitmap = null;
        shareImageBitmap = null;
    }
    private File cacheFile;

    /**
     * Stacks top banner, photo, share image and bottom banner on one canvas. With banners 600 wide
     * and a 400x300 photo, the content width is 480 and the content height is 300*600*0.8/400 =
     * 360. The total height is the two banner heights plus 30 + 38 + 720.
     */
    private byte[] composeShareImage() {
        Bitmap finalBitmap = null;
        try {
            Bitmap shareTopImage = MyApplication.getInstance().loadAssetBitmap("data/share_top_bg.png");
            Bitmap shareBottomImage = MyApplication.getInstance().loadAssetBitmap("data/share_bottom_bg.png");

            int topWidth = shareTopImage.getWidth();
            int top = 0;
            int leftRightMargin = 30;

            int width = Math.max(topWidth, shareBottomImage.getWidth());
            // The content is 80% of the wider banner, truncated to int.
            int contentImageWidth = (int) (width * 0.8);
            // The photo's height is scaled to keep its aspect ratio at the content width. The
            // share image is drawn at this same height.
            int contentImageHeight = (int) (photoBitmap.getHeight() * width * 0.8 / photoBitmap.getWidth());

            int height = shareTopImage.getHeight() + shareBottomImage.getHeight() + leftRightMargin + 38 + contentImageHeight * 2;
            finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas shareCanvas = new Canvas(finalBitmap);
            // Fills the background with an opaque light blue first, so any gaps around the images
            // are not transparent.
            shareCanvas.drawARGB(255, 0xE4, 0xF5, 0xFF);
            // The top banner sits at y=0, centred horizontally.
            shareCanvas.drawBitmap(shareTopImage, null, new Rect((width - topWidth) / 2, top, (width - topWidth) / 2 + topWidth, top + shareTopImage.getHeight()), null);

            // The photo starts 30px below the top banner, centred.
            shareCanvas.drawBitmap(photoBitmap, null, new Rect((width - contentImageWidth) / 2, top + shareTopImage.getHeight() + leftRightMargin, (width - contentImageWidth) / 2 + contentImageWidth, top + shareTopImage.getHeight() + leftRightMargin + contentImageHeight), null);

            // The share image goes directly under the photo in a rectangle of the same size, so it
            // is stretched to the photo's proportions.
            shareCanvas.drawBitmap(shareImageBitmap, null, new Rect((width - contentImageWidth) / 2, top + shareTopImage.getHeight() + leftRightMargin + contentImageHeight, contentImageWidth + (width - contentImageWidth) / 2, top + shareTopImage.getHeight() + leftRightMargin + contentImageHeight * 2), null);

            // The bottom banner is anchored to the bottom edge. This leaves the extra 38px from
            // the height sum as a gap above it.
            shareCanvas.drawBitmap(shareBottomImage, null, new Rect((width - shareBottomImage.getWidth()) / 2, height - shareBottomImage.getHeight(), (width - shareBottomImage.getWidth()) / 2 + shareBottomImage.getWidth(), height), null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 90 JPEG; the bytes are copied out before the finally block recycles the
            // bitmap.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            NetUtils.showToast(this, "出错了:" + e.toString());
            return null;
        } finally {
            if (finalBitmap != null) {
                finalBitmap.recycle();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Back is handled before the text checks, so it works even with empty input.
        if (v.getId() == R.id.top_back) {
            finish();
            return;
        }

        String contentString = contentInput.getText().toString();
        String head = getResources().getString(R.string.share_sns_content_head);
        if (NetUtils.isBlank(contentString)) {
            NetUtils.showToast(this, "分享文字不能为空！");
            return;
        }

        // The 90 limit counts UTF-16 chars of the user's text only; the head and tail strings are
        // added afterwards.
        if (contentString.length() > 90) {
            NetUtils.showToast(this, "分享的文字内容超长！");
            return;
        }

        switch (v.getId()) {
            case R.id.btn_share_qq:
                // Each platform gets the same image bytes and key but its own tail string after
                // the head and the user's text.
                WeiboUtils.share("jiakaobaodian-qq", head + contentString + getResources().getString(R.string.share_sns_content_tail_qq), imageBytes, imageKey, this);
                break;
            case R.id.btn_share_sina:
                WeiboUtils.share("jiakaobaodian-sina", head + contentString + getResources().getString(R.string.share_sns_content_tail_sina), imageBytes, imageKey, this);
                break;
            case R.id.btn_share_renren:
                WeiboUtils.share("jiakaobaodian-renren", head + contentString + getResources().getString(R.string.share_sns_content_tail_renren), imageBytes, imageKey, this);
                break;
            case R.id.btn_share_other: {
                // The generic route sends only the plain text, without the head, tail or image.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, contentString);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "请选择分享的方式"));
            }
            break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share);
        TextView topTitle = (TextView) this.findViewById(R.id.top_title);
        topTitle.setText("分享给我的好友");
        this.findViewById(R.id.btn_share_other).setOnClickListener(this);
        this.findViewById(R.id.btn_share_qq).setOnClickListener(this);
        this.findViewById(R.id.btn_share_renren).setOnClickListener(this);
        this.findViewById(R.id.btn_share_sina).setOnClickListener(this);
        this.findViewById(R.id.top_back).setOnClickListener(this);

        contentInput = (EditText) this.findViewById(R.id.share_edit_text);

        Intent intent = getIntent();
        // "takePhoto" chooses the cached capture file; otherwise a placeholder drawable stands in
        // as the photo.
        boolean isTakingCapture = intent.getBooleanExtra("takePhoto", false);
        if (isTakingCapture) {
            final Bitmap srcBitmap = MyApplication.getInstance().loadBitmap(CarBrandLoader.getCachePath("capture_current.jpg"));
            photoBitmap = srcBitmap;
        } else {
            photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
        }


        shareImageBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_image);

        int factor = 20;
        // Each preview is half of the screen width less 40dp. On a 720px screen where 40dp is
        // 80px, that gives w = 320. The height keeps the share image's aspect ratio, and both
        // previews get that same size.
        int w = (MyApplication.getInstance().getDisplayMetrics().widthPixels - NetUtils.dipToPx(20 + factor)) / 2;
        int h = (int) (shareImageBitmap.getHeight() * w * 1.0 / shareImageBitmap.getWidth());
        ImageView image1 = (ImageView) this.findViewById(R.id.share_image1);
        ImageView image2 = (ImageView) this.findViewById(R.id.share_image2);

        image1.getLayoutParams().width = w;
        image2.getLayoutParams().width = w;
        image1.getLayoutParams().height = h;
        image2.getLayoutParams().height = h;

        image1.setImageBitmap(shareImageBitmap);
        image2.setImageBitmap(photoBitmap);

        // Composed once at creation, after both bitmaps are loaded, since composeShareImage draws
        // photoBitmap and shareImageBitmap.
        imageBytes = composeShareImage();
        imageKey = RestrictionHelper.toImageKey(imageBytes);
    }
}
