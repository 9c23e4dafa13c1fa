/*
 * Hides the soft keyboard through the system InputMethodManager, either for the window of a given
 * view or for the window of an Activity's content view.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view that is not attached to a window has a null token, and then nothing is hidden;
        // the view itself must be non-null. HIDE_NOT_ALWAYS leaves open a keyboard that was shown
        // with SHOW_FORCED.
        if (imm != null && imm.isActive() && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            // The content root is used in place of whichever view has focus, because the views in
            // the activity's main window share this token.
            IBinder token = activity.findViewById(android.R.id.content).getWindowToken();
            if (token != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
