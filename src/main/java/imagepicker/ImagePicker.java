package imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;

import imagemodel.PickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images from the system's picker over the current screen; each picked image
 * is copied to the app cache and its path reported. Cancelling reports an empty result.
 */
public class ImagePicker extends ImageTask<PickResult> {
    private static final String TAG = "ImagePicker";
    private static final int REQUEST_PICK = 0x7101;

    /**
     * @param maxCount most images to take
     * @param selected paths already chosen, reported first (may be null)
     */
    public void pick(int maxCount, List<String> selected) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (!(activity instanceof FragmentActivity)) {
            deliver(new PickResult(selected == null ? new ArrayList<String>() : selected));
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.picker = this;
        fragment.maxCount = maxCount;
        fragment.selected = selected;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that starts the system picker and receives its answer.
     */
    public static class PickFragment extends Fragment {
        ImagePicker picker;
        int maxCount;
        List<String> selected;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            List<String> paths = new ArrayList<>();
            if (selected != null) {
                paths.addAll(selected);
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<Uri> uris = new ArrayList<>();
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    if (paths.size() >= maxCount) {
                        break;
                    }
                    String path = copyToCache(uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
            if (picker != null) {
                picker.deliver(new PickResult(paths));
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private String copyToCache(Uri uri) {
            File file = new File(CallalinConfig.getContext().getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
            try (InputStream in = CallalinConfig.getContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                LogUtils.d(TAG, e);
                return null;
            }
        }
    }
}
