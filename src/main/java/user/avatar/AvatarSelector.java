/*
 * Chains an image pick and a crop into one avatar selection that ends in a single success or
 * failure callback. pickImage asks the picker for one image, and the picker's result sends the
 * first returned path to the cropper. The cropper's result reaches onSelected only if a cropped
 * file exists on disk. The callback field is read only when results arrive, so setCallback may be
 * called at any time before then.
 */
package user.avatar;

import android.app.Activity;
import android.os.Build;

import imagepicker.ImageCropper;
import imagepicker.ImagePicker;
import imagepicker.ImageTask;
import imagemodel.CropResult;
import imagemodel.PickResult;

import java.io.File;

import cn.callalin.android.core.utils.CollectionUtils;

/**
 * @功能说明: 用户头像选取
 */
public class AvatarSelector {

    private ImageCropper cropper;
    private ImagePicker picker;
    private SelectCallback callback;

    public AvatarSelector() {
        this.cropper = new ImageCropper();
        this.cropper.setCallback(new ImageTask.Callback<CropResult>() {
            @Override
            public void onResult(CropResult cropResult) {
                if (callback != null) {
                    if (cropResult == null
                            || cropResult.getFile() == null
                            || !cropResult.getFile().exists()) {
                        callback.onFail();
                    } else {
                        callback.onSelected(cropResult.getFile());
                    }
                }
            }
        });

        this.picker = new ImagePicker();
        this.picker.setCallback(new ImageTask.Callback<PickResult>() {
            @Override
            public void onResult(PickResult pickResult) {
                // A null or empty pick result goes straight to onFail without cropping, and when
                // no callback is set nothing is reported.
                if (pickResult != null && CollectionUtils.isNotEmpty(pickResult.getImageList())) {
                    cropper.crop(new File(pickResult.getImageList().get(0)), "取消");
                } else if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    public void pickImage(Activity activity) {
        if (activity != null && !isUnusable(activity)) {
            picker.pick(1, null);
        }
    }

    /**
     * isDestroyed is queried only from API 17 onward; on older versions the finishing check alone
     * decides.
     */
    private boolean isUnusable(Activity activity) {
        return activity == null || activity.isFinishing()
                || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed());
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public void release() {
        this.picker.release();
        this.cropper.release();
    }

    public interface SelectCallback {
        void onSelected(File file);

        void onFail();
    }
}
