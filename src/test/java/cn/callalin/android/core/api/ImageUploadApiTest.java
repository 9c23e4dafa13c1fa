package cn.callalin.android.core.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import server.BackendServer;

/** An upload answers where the file now is and its size; the file is there. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadApiTest {

    @Test
    public void uploadedImageIsServedAtItsUrl() throws Exception {
        BackendServer.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);

        ImageUploadResult result = new ImageUploadApi("user-avatar", "key", "image/png").upload(png.toByteArray());
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        try (InputStream in = new URL(result.getUrl()).openStream()) {
            ByteArrayOutputStream back = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                back.write(buf, 0, n);
            }
            assertArrayEquals(png.toByteArray(), back.toByteArray());
        }
    }
}
