package cn.callalin.android.comment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.callalin.android.comment.api.data.CommentListJsonData;

/**
 * The screen to write a comment on a comment place (placeToken + topic): the text is posted to
 * the comment server (POST {@value #CREATE_URL}, form placeToken, topic, content →
 * {"success":true,"data":{comment}}); on success the new comment is broadcast locally under
 * {@link #ACTION_COMMENT_SUCCESS} (extra {@link #EXTRA_COMMENT}) and the screen closes with
 * RESULT_OK.
 */
public class ReplyCommentLayoutActivity extends Activity {

    static final String CREATE_URL = "http://comment.api.example/api/open/comment/create.htm";
    public static final String ACTION_COMMENT_SUCCESS = "cn.callalin.android.comment.ACTION_COMMENT_SUCCESS";
    public static final String EXTRA_COMMENT = "comment";
    public static final String EXTRA_PLACE_TOKEN = "place_token";
    public static final String EXTRA_TOPIC = "topic";
    private static final int MAX_LENGTH = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placeToken;
    private String topic;
    private EditText input;
    private Button send;

    public static void start(Context context, String placeToken, String topic) {
        Intent intent = new Intent(context, ReplyCommentLayoutActivity.class);
        intent.putExtra(EXTRA_PLACE_TOKEN, placeToken);
        intent.putExtra(EXTRA_TOPIC, topic);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeToken = getIntent().getStringExtra(EXTRA_PLACE_TOKEN);
        topic = getIntent().getStringExtra(EXTRA_TOPIC);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        input = new EditText(this);
        input.setHint("写评论...");
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setMinLines(4);
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        send = new Button(this);
        send.setText("发表");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void submit() {
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() > MAX_LENGTH) {
            Toast.makeText(this, "评论不能超过" + MAX_LENGTH + "字", Toast.LENGTH_SHORT).show();
            return;
        }
        send.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommentListJsonData comment = null;
                String error = null;
                try {
                    JSONObject json = JSON.parseObject(post(content));
                    if (json != null && json.getBooleanValue("success")) {
                        comment = json.getObject("data", CommentListJsonData.class);
                    } else {
                        error = json == null ? null : json.getString("message");
                    }
                } catch (Exception e) {
                    error = "网络连接失败，请重试";
                }
                final CommentListJsonData created = comment;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSubmitted(created, message);
                    }
                });
            }
        }).start();
    }

    private void onSubmitted(CommentListJsonData comment, String error) {
        if (isFinishing()) {
            return;
        }
        if (comment == null) {
            send.setEnabled(true);
            Toast.makeText(this, TextUtils.isEmpty(error) ? "发表失败，请稍后再试" : error, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(ACTION_COMMENT_SUCCESS);
        intent.putExtra(EXTRA_COMMENT, comment);
        intent.putExtra(EXTRA_PLACE_TOKEN, placeToken);
        intent.putExtra(EXTRA_TOPIC, topic);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_COMMENT, comment));
        finish();
    }

    private String post(String content) throws Exception {
        String form = "placeToken=" + URLEncoder.encode(placeToken == null ? "" : placeToken, "UTF-8")
                + "&topic=" + URLEncoder.encode(topic == null ? "" : topic, "UTF-8")
                + "&content=" + URLEncoder.encode(content, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(CREATE_URL).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
