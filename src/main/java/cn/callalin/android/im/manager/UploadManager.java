/*
 * Lazily builds and caches two CarModelCollector uploaders that share one bucket and sign key and
 * differ only in content type, JPEG for images and AAC audio for voice. Each getter creates its
 * instance on the first call and returns that same instance afterwards.
 */
package cn.callalin.android.im.manager;

import cn.callalin.android.core.api.CarModelCollector;

public class UploadManager {
    private static final String UPLOAD_BUCKET = "im";
    private static final String UPLOAD_SIGN_KEY = "YOUR_UPLOAD_SIGN_KEY";


    private static CarModelCollector imageUploader = null;
    private static CarModelCollector voiceUploader = null;

    public static CarModelCollector getImageUploader() {
        if (imageUploader == null) {
            imageUploader = new CarModelCollector(UPLOAD_BUCKET, UPLOAD_SIGN_KEY, "image/jpeg");
        }
        return imageUploader;
    }

    public static CarModelCollector getVoiceUploader() {
        if (voiceUploader == null) {
            voiceUploader = new CarModelCollector(UPLOAD_BUCKET, UPLOAD_SIGN_KEY, "audio/x-aac");
        }
        return voiceUploader;
    }
}
