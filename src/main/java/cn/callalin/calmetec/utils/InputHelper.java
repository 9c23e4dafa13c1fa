package cn.callalin.calmetec.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框与软键盘操作
 */
public final class InputHelper {

    public static final InputHelper INSTANCE = new InputHelper();
    public static final InputHelper helper = INSTANCE;

    /**
     * 提示必填项时的提示文字颜色
     */
    private static final int WARNING_COLOR = Color.parseColor("#FB7600");

    private InputHelper() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 收起软键盘
     */
    public void hide(View view) {
        if (view != null) {
            InputMethodManager manager = imm(view.getContext());
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 切到拍照页时收起软键盘
     */
    public void onCameraPageSelected(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            hide(activity.getCurrentFocus());
        }
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public void focus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager manager = imm(editText.getContext());
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 提示该输入框需要填写：获得焦点并以警示色显示提示文字
     */
    public void highlight(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setHintTextColor(WARNING_COLOR);
        focus(editText);
    }

    public void markEmpty(EditText editText) {
        highlight(editText);
    }
}
