package callback;

import android.content.Intent;

/** Hears the result of a screen started for a result. */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
