/*
 * Keeps a feedback text and a contact in two edit fields, restores a saved draft when the screen
 * is created and saves the current draft whenever it pauses. The submit listener leads to submit,
 * which checks both fields, shows a progress dialog and hands the text, contact and dialog to
 * FeedbackSubmitThread. Messages and the completion step are posted through one handler, so
 * showMessage and postDone can be called from the submit thread as well as the UI thread.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.data.AppManager;
import cn.callalin.mishu.android.data.MyApplication;

public class FeedBack extends Activity {

    EditText contentEdit;
    EditText contactEdit;
    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper and its
     * posted tasks run there.
     */
    Handler handler = new Handler();

    // Validates the input and sends the feedback on a background thread
    static void submit(FeedBack back) {
        String content = back.contentEdit.getText().toString();
        String contact = back.contactEdit.getText().toString();
        // Content is checked before contact, so when both are empty only the content message
        // appears; nothing is sent unless both pass AppUtils.isEmpty.
        if (AppUtils.isEmpty(content)) {
            back.showMessage("反馈内容不能为空！");
        } else if (AppUtils.isEmpty(contact)) {
            back.showMessage("联系方式不能为空！");
        } else {
            // The dialog is shown before the thread starts and is passed to it; submit returns
            // right after start without waiting for the result.
            ProgressDialog dialog = new ProgressDialog(back);
            dialog.setMessage("正在提交信息，请稍侯...");
            dialog.show();
            new FeedbackSubmitThread(back, dialog, content, contact).start();
        }
    }

    final void showMessage(String message) {
        // Posting instead of showing directly means the FeedbackToastTask always runs on the
        // handler's thread, whatever thread calls this.
        this.handler.post(new FeedbackToastTask(this, message));
    }

    static void postDone(FeedBack back) {
        // Static counterpart of showMessage that schedules FeedbackDoneTask on the same handler.
        back.handler.post(new FeedbackDoneTask(back));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_record_step1);
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new FeedbackBackListener(this));
        ((Button) findViewById(R.color.about_left_text_color)).setOnClickListener(new FeedbackSubmitListener(this));
        this.contentEdit = (EditText) findViewById(R.color.text_s);
        this.contactEdit = (EditText) findViewById(R.color.statistics_total);
        AppManager appManager = MyApplication.getInstance().getAppManager();
        // A saved value is restored only when non-empty, so an empty draft leaves whatever text
        // the layout defines.
        if (!AppUtils.isEmpty(appManager.getFeedbackContact())) {
            contactEdit.setText(appManager.getFeedbackContact());
        }
        if (!AppUtils.isEmpty(appManager.getFeedbackContent())) {
            contentEdit.setText(appManager.getFeedbackContent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManager appManager = MyApplication.getInstance().getAppManager();
        String contact = contactEdit.getText().toString();
        String content = contentEdit.getText().toString();
        if (!AppUtils.isEmpty(contact)) {
            // Contact is capped at 32 characters and content at 200; a 40-character contact is
            // stored as its first 32. An empty field stores an empty string, so clearing a field
            // also clears its saved draft.
            appManager.setFeedbackContact(contact.length() > 32 ? contact.substring(0, 32)
                    : contact);
        } else {
            appManager.setFeedbackContact("");
        }
        if (!AppUtils.isEmpty(content)) {
            appManager
                    .setFeedbackContent(content.length() > 200 ? content.substring(0, 200)
                            : content);
        } else {
            appManager.setFeedbackContent("");
        }
        // Both values are set before a single save.
        appManager.save();
    }
}
