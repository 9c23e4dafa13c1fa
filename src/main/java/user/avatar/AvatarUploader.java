/*
 * Lets the user pick and crop an avatar, then uploads it on a background thread and reports the
 * result. pickAvatar stores the activity and routes the selector's result into uploadFile.
 * uploadFile shows a progress dialog on that activity, turns the file into bytes with
 * toUploadBytes, and calls the upload API off the main thread. Success is posted back to the main
 * thread, while errors reach the callback from the worker thread. Each attempt ends with
 * release(), which releases the selector and drops the activity.
 */
package user.avatar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.callalin.android.core.api.ImageUploadApi;
import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @功能说明:用户头像上传
 */
public class AvatarUploader {
    private final ImageUploadApi apiClient;
    private final AvatarSelector selector;
    /**
     * maxSize is the edge length in pixels used for both width and height when a file is rescaled;
     * maxBytes is the file length above which rescaling happens.
     */
    private int maxSize;
    private long maxBytes;
    private UploadCallback callback;
    private Activity activity;

    public AvatarUploader() {
        // With these defaults, files longer than 300 bytes are rescaled to 512 by 512.
        this(512, 300L);
    }

    public AvatarUploader(int maxSize, long maxBytes) {
        this.maxBytes = maxBytes;
        this.maxSize = maxSize;
        this.selector = new AvatarSelector();
        this.apiClient = new ImageUploadApi("user-avatar", "YOUR_UPLOAD_SIGN_KEY");
    }

    private void uploadFile(final File file) {
        // Without an activity stored by pickAvatar, nothing is uploaded and no callback fires.
        if (activity != null) {
            final ProgressDialog progressDialog = ToastUtils.showProgressDialog(activity, "正在上传...");
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (file == null) {
                            return;
                        }
                        if (file.exists()) {
                            final ImageUploadResult result = apiClient.upload(toUploadBytes(file));
                            MainThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                }
                            });
                        } else {
                            // A file that no longer exists only shows a toast, and the upload
                            // callback is not told.
                            ToastUtils.showToast("找不到要上传的头像");
                        }
                    } catch (HttpException httpException) {
                        notifyError("网络超时", httpException);
                    } catch (ApiException apiException) {
                        notifyError(apiException.getMessage(), apiException);
                    } catch (Exception error) {
                        notifyError("上传失败", error);
                    } finally {
                        // The finally block runs on every path, including a null file, so the
                        // dialog is dismissed and the uploader released after every attempt.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        release();
                    }
                }
            });
        }
    }

    private void notifyError(String errorMsg, Throwable throwable) {
        if (callback != null) {
            callback.onError(throwable);
        }
        ToastUtils.showToast(errorMsg);
    }

    public void pickAvatar(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            selector.setCallback(new AvatarSelector.SelectCallback() {
                @Override
                public void onSelected(File file) {
                    uploadFile(file);
                }

                @Override
                public void onFail() {
                    if (callback != null) {
                        // Cancelled picks and failed crops both arrive here and are reported as an
                        // error carrying a RuntimeException with the message cancel.
                        callback.onError(new RuntimeException("cancel"));
                    }
                }
            });
            selector.pickImage(activity);
        }
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    private byte[] toUploadBytes(File file) throws Exception {
        byte[] uploadBytes;
        // With the defaults, a 5,000-byte file exceeds 300, so it is decoded, stretched to a 512
        // by 512 square regardless of its aspect ratio, and re-encoded as JPEG at quality 100,
        // while a 200-byte file is sent unchanged. A file that cannot be decoded throws, and
        // uploadFile reports that as a generic failure.
        if (file.length() > maxBytes) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                throw new RuntimeException();
            }
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            uploadBytes = bos.toByteArray();
        } else {
            uploadBytes = readBytes(file);
        }
        return uploadBytes;
    }

    /**
     * Copies in 2 KB chunks until read returns -1. Errors from closing the input are swallowed so
     * that the output still gets closed, while an error from closing the output propagates.
     */
    private void copyStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut) throws Exception {
        try {
            byte[] buf = new byte[2048];
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null && closeIn) {
                try {
                    in.close();
                } catch (Exception e) {
                    // 关闭输入流失败时忽略，继续关闭输出流
                }
            }
            if (out != null && closeOut) {
                out.close();
            }
        }
    }

    private byte[] readBytes(File target) throws Exception {
        FileInputStream input = new FileInputStream(target);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(input, output, true, true);
        return output.toByteArray();
    }

    public void release() {
        selector.release();
        activity = null;
    }

    public interface UploadCallback {
        void onSuccess(ImageUploadResult result);

        void onError(Throwable throwable);
    }
}
