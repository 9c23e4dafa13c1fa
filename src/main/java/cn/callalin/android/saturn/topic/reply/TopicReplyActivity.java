package cn.callalin.android.saturn.topic.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.api.ReplyApi;

/** Writes a reply to a topic or comment; a draft goes back to the topic page when left. */
public class TopicReplyActivity extends CallalinActivity {
    static final String EXTRA_PARAMS = "__reply_params__";
    public static final String ACTION_SEND_REPLY_SUCCESS = "cn.callalin.android.saturn.ACTION_SEND_REPLY_SUCCESS";
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ReplyActivityChooser.ReplyParams params = (ReplyActivityChooser.ReplyParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setMinLines(4);
        if (params != null) {
            setTitle(params.getTitle() != null ? params.getTitle() : "回复");
            input.setHint(params.getContentTextHint() != null ? params.getContentTextHint() : "说点什么...");
            if (params.getContent() != null) {
                input.setText(params.getContent());
            }
        }
        Button send = new Button(this);
        send.setText("发送");
        root.addView(input);
        root.addView(send);
        setContentView(root);
        send.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                final String text = input.getText().toString().trim();
                if (text.length() == 0 || params == null) {
                    Toast.makeText(TopicReplyActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                CoreConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean ok;
                        try {
                            new ReplyApi().reply(params.getTopicId(), params.getCommentId(), text);
                            ok = true;
                        } catch (Exception e) {
                            ok = false;
                        }
                        final boolean done = ok;
                        CoreConfig.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!done) {
                                    Toast.makeText(TopicReplyActivity.this, "回复失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Intent broadcast = new Intent(ACTION_SEND_REPLY_SUCCESS);
                                broadcast.putExtra("__topic_id__", params.getTopicId());
                                LocalBroadcastManager.getInstance(TopicReplyActivity.this).sendBroadcast(broadcast);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("data", input.getText());
        setResult(Activity.RESULT_CANCELED, data);
        super.onBackPressed();
    }

    @Override
    public String getStatName() {
        return "回复帖子";
    }
}
