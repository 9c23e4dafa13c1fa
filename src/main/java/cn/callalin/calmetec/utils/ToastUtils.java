/*
 * Shows a short, centered toast using a custom layout whose text view gets the given string. The
 * view is built and shown inside a Runnable handed to MainThreadUtils.post.
 */
package cn.callalin.calmetec.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.R;

/**
 * 悬浮窗口提示
 */
public class ToastUtils {
    /**
     * 以浮窗的形式展示提示
     *
     * @param text 文字
     */
    public static void showToast(final String text) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                final LayoutInflater inflater = LayoutInflater.from(CallalinConfig.getContext());
                // Inflated with no parent view, because the toast takes it through setView.
                // String.valueOf turns a null text into "null".
                final View v = inflater.inflate(R.layout.saturn__widget_toast_dialog_view, null);
                ((TextView) v.findViewById(R.id.tips_text)).setText(String.valueOf(text));
                // Uses the context from CallalinConfig instead of a caller context.
                Toast toast = new Toast(CallalinConfig.getContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                // Centered with no offset instead of the default toast position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(v);
                toast.show();
            }
        });
    }
}
