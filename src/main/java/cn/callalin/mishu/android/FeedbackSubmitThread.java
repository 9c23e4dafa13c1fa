package cn.callalin.mishu.android;

import android.app.ProgressDialog;

import cn.callalin.android.common.util.NetUtils;
import cn.callalin.mishu.android.data.MyApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the feedback: POST http://api.service.example/feedback.ashx (form content, contact, plus
 * the common parameters) answers {"result": true|false, "message"}.
 */
final class FeedbackSubmitThread extends Thread {

    static final String URL = "http://api.service.example/feedback.ashx";

    private final FeedBack back;
    private final ProgressDialog dialog;
    private final String content;
    private final String contact;

    FeedbackSubmitThread(FeedBack back, ProgressDialog dialog, String content, String contact) {
        this.back = back;
        this.dialog = dialog;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public void run() {
        boolean ok = false;
        String message = "提交失败，请稍侯再试！";
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder(URL);
            NetUtils.appendCommonParams(url, true);
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "content=" + URLEncoder.encode(content, "UTF-8") + "&contact=" + URLEncoder.encode(contact, "UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[2048];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                in.close();
                JSONObject json = new JSONObject(buf.toString("UTF-8"));
                ok = json.optBoolean("result");
                if (!ok && json.optString("message").length() > 0) {
                    message = json.optString("message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        back.handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        if (ok) {
            MyApplication.getInstance().getAppManager().setFeedbackContent("");
            MyApplication.getInstance().getAppManager().save();
            FeedBack.postDone(back);
        } else {
            back.showMessage(message);
        }
    }
}
