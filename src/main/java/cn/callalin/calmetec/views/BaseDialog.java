package cn.callalin.calmetec.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * 违章模块对话框基类：无标题、透明背景，内容由子类 onCreateView 提供
 */
public class BaseDialog extends DialogFragment {

    /** Window size and gravity a subclass applies in onStart (TicketDialog); wrap content, centred. */
    protected int width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int gravity = android.view.Gravity.CENTER;

    /** Window background a subclass applies in onStart: transparent. */
    protected int getBackgroundResId() {
        return android.R.color.transparent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
