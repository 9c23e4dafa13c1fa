package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain alert dialog in two forms.
 * Type 1: title, message and two buttons (left, right).
 * Type 2: title, image and one confirm button.
 * Every button closes the dialog and then calls its callback, if one is set.
 */
public class AlertDialog2 {

    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_IMAGE = 2;

    /** Button callback. Callers implement either onClick() or onConfirm(). */
    public interface AlertDialogCallback {
        default void onClick() {
            onConfirm();
        }

        default void onConfirm() {
        }
    }

    private final Context context;
    private Dialog dialog;
    private int dialogType = TYPE_MESSAGE;
    private CharSequence title;
    private CharSequence message;
    private int imageRes;
    private CharSequence confirmText = "确定";
    private CharSequence leftText = "取消";
    private CharSequence rightText = "确定";
    private int leftButtonColor = Color.parseColor("#333333");
    private int rightButtonColor = Color.parseColor("#1E88E5");
    private AlertDialogCallback leftCallback;
    private AlertDialogCallback rightCallback;

    public AlertDialog2(Context context) {
        this.context = context;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.title = context.getString(titleRes);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageRes(@StringRes int messageRes) {
        this.message = context.getString(messageRes);
    }

    public void setImageResource(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setButtonTexts(String left, String right) {
        this.leftText = left;
        this.rightText = right;
    }

    public void setButtonTexts(@StringRes int left, @StringRes int right) {
        setButtonTexts(context.getString(left), context.getString(right));
    }

    public void setLeftButtonColor(int color) {
        this.leftButtonColor = color;
    }

    public void setCallbacks(AlertDialogCallback left, AlertDialogCallback right) {
        this.leftCallback = left;
        this.rightCallback = right;
    }

    public void setListeners(AlertDialogCallback left, AlertDialogCallback right) {
        setCallbacks(left, right);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(createView());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View createView() {
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView, matchWrap());
        }

        if (dialogType == TYPE_IMAGE) {
            if (imageRes != 0) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(imageRes);
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(pad, pad, pad, 0);
                root.addView(imageView, matchWrap());
            }
            root.addView(button(confirmText, rightButtonColor, rightCallback), buttonParams());
        } else {
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.parseColor("#666666"));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(pad, dp(12), pad, 0);
                root.addView(messageView, matchWrap());
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, dp(48), 1);
            buttons.addView(button(leftText, leftButtonColor, leftCallback), half);
            buttons.addView(button(rightText, rightButtonColor, rightCallback),
                    new LinearLayout.LayoutParams(0, dp(48), 1));
            LinearLayout.LayoutParams lp = matchWrap();
            lp.topMargin = pad;
            root.addView(buttons, lp);
        }
        return root;
    }

    private TextView button(CharSequence text, int color, final AlertDialogCallback callback) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        return button;
    }

    private LinearLayout.LayoutParams buttonParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = dp(12);
        return lp;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
