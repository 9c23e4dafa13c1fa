/*
 * A dialog that shows either a loading panel with a tip text or a result panel with an icon and a
 * message, and closes itself after a delay. Showing, hiding and the success callback are queued as
 * messages on one Handler, and doMessage does the real work. The result methods fill the views and
 * then queue MSG_HIDE (or MSG_CALLBACK) 1500 ms later. showLoading cancels any pending MSG_HIDE,
 * so a loading state stays up until the caller replaces it. Before it shows or dismisses,
 * doMessage checks whether the owning Activity is finishing.
 */
package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.R;

public class LoadingDialog extends Dialog {
    private View normalLayout;
    private View loadingLayout;
    private TextView loadingTipsText;
    private ImageView tipsImage;
    private TextView tipsText;
    /**
     * Kept only so doMessage can check whether an owning Activity is finishing.
     */
    private Context context;

    private DialogDismissListener dismissListener;//dialog消失监听

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * dialog, so every queued show, hide and callback message is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            doMessage(msg);
        }

    };

    /**
     * MSG_HIDE dismisses, MSG_CALLBACK dismisses and then notifies dismissListener, and MSG_SHOW
     * shows the dialog only if it is not already showing.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_CALLBACK = 2;
    private static final int MSG_SHOW = 3;

    public LoadingDialog(Context context) {
        this(context, R.style.Saturn__DialogTipsTheme);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initOther();
    }

    private void initOther() {
        // The content view must be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.saturn__widget_tips_dialog);
        normalLayout = findViewById(R.id.normal_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        tipsImage = (ImageView) findViewById(R.id.tips_img);
        tipsText = (TextView) findViewById(R.id.tips_img_text);
        loadingTipsText = (TextView) findViewById(R.id.loading_tips_tv);
    }

    public void showNetworkError() {
        // When called on the handler's thread, MSG_SHOW is handled only after this method returns,
        // so the panel switch below is in place before the dialog becomes visible.
        handler.sendEmptyMessage(MSG_SHOW);
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipsText.setText("网络不给力");
        tipsImage.setImageResource(R.drawable.saturn__widget_tips_dialog_fail_icon);
        hideDelayed();
    }

    public void showLoading(String loadingTips) {
        normalLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // A null or empty tip falls back to the default loading text.
        loadingTipsText.setText(StringUtils.isEmpty(loadingTips) ? "努力加载中" : loadingTips);
        // Drops an auto-hide still pending from an earlier tip or result, so it cannot close this
        // loading view; a pending MSG_CALLBACK is not removed.
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessage(MSG_SHOW);
    }

    public void showTips(String msg, int resId) {
        handler.sendEmptyMessage(MSG_SHOW);
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipsText.setText(msg);
        // A resId of 0 or below hides the icon, so showTips(text, 0) shows text only.
        if (resId > 0) {
            tipsImage.setImageResource(resId);
            tipsImage.setVisibility(View.VISIBLE);
        } else {
            tipsImage.setVisibility(View.GONE);
        }
        hideDelayed();
    }

    @Override
    public void dismiss() {
        // Posted to the UI thread, and the isShowing check runs there, so dismissing an already
        // hidden dialog does nothing; any exception is printed, not thrown.
        AppConfig.postOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (isShowing()) {
                        // The qualified super call reaches Dialog.dismiss from inside the
                        // Runnable; a plain dismiss() would re-enter this override and post again.
                        LoadingDialog.super.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike showNetworkError and showTips, the whole update, including queueing the show, runs on
     * the UI thread.
     */
    public void showFailure(final String msg) {
        AppConfig.postOnUiThread(new Runnable() {
            public void run() {
                handler.sendEmptyMessage(MSG_SHOW);
                loadingLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                tipsText.setText(msg);
                tipsImage.setImageResource(R.drawable.saturn__widget_tips_dialog_fail_icon);
                hideDelayed();
            }
        });
    }

    /**
     * Hops to the UI thread and uses listener=false, so the dialog just auto-hides and
     * dismissListener is not called.
     */
    public void showSuccess(final String msg) {
        AppConfig.postOnUiThread(new Runnable() {
            public void run() {
                showSuccess(msg, false);
            }
        });
    }

    /**
     * With listener true, 1500 ms later MSG_CALLBACK dismisses and then calls dismissListener;
     * with false, a plain MSG_HIDE is queued.
     */
    public void showSuccess(String msg, boolean listener) {
        handler.sendEmptyMessage(MSG_SHOW);
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipsText.setText(msg);
        tipsImage.setImageResource(R.drawable.saturn__widget_tips_dialog_success_icon);
        if (listener) {
            handler.sendEmptyMessageDelayed(MSG_CALLBACK, 1500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_HIDE, 1500);
        }
    }

    /**
     * Each call queues its own MSG_HIDE and earlier ones are not removed. For example, showTips at
     * t=0 and showFailure at t=1000 ms close the dialog at t=1500 ms.
     */
    public void hideDelayed() {
        handler.sendEmptyMessageDelayed(MSG_HIDE, 1500);
    }

    final void doMessage(Message msg) {
        boolean flag;
        flag = false;
        // With a non-Activity context the flag stays false, so show and dismiss are always
        // attempted.
        if (context instanceof Activity) {
            flag = ((Activity) context).isFinishing();
        }
        switch (msg.what) {
            case MSG_HIDE:
                if (!flag)
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            case MSG_CALLBACK:
                if (!flag)
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // The listener runs even when the Activity is finishing and the dismiss above was
                // skipped.
                if (dismissListener != null) {
                    dismissListener.doDismissed();
                }
                break;

            case MSG_SHOW:
                try {
                    // Because of the isShowing check, the repeated MSG_SHOW from back-to-back show
                    // calls cause only one show().
                    if (!flag && !isShowing()) {
                        show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only consulted for MSG_CALLBACK, which only showSuccess(msg, true) queues.
     */
    public void setDismissListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DialogDismissListener {
        void doDismissed();
    }
}
