package user.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.core.api.ImageUploadResult;
import server.BackendServer;

/**
 * Avatar pick and upload: the system picker's image is cropped to a square, re-encoded and
 * uploaded to the avatar bucket; the caller hears the uploaded address.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploaderTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void aPickedImageIsCroppedAndUploaded() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        AvatarUploader uploader = new AvatarUploader();
        uploader.setCallback(new AvatarUploader.UploadCallback() {
            @Override
            public void onSuccess(ImageUploadResult result) {
                answer.set(result);
            }

            @Override
            public void onError(Throwable throwable) {
                answer.set(throwable);
            }
        });
        uploader.pickAvatar(host);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        // The user picks a photo from the gallery.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0x1E, 0x88, 0xE5));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(host.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes.toByteArray()));
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        poll(15000, () -> answer.get() != null);
        assertNotNull("no upload answer", answer.get());
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof ImageUploadResult);
        assertTrue(((ImageUploadResult) answer.get()).getUrl(), ((ImageUploadResult) answer.get()).getUrl().contains("/files/user-avatar/"));
    }
}
