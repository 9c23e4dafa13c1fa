package cn.callalin.android.im.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.callalin.android.im.event.OnReadyToSendEvent;
import cn.callalin.android.im.event.OnVoiceEvent;
import cn.callalin.android.im.message.MuTextMessage;
import cn.callalin.android.im.utils.EventBus;

/**
 * The chat's input bar: a voice/keyboard switch, the text field (or the hold-to-talk key), the
 * "+" for more sources and the send button. Text goes out as OnReadyToSendEvent, the talk key as
 * OnVoiceEvent (sliding off the key cancels).
 */
public class MCInputView extends LinearLayout {
    public enum LayoutType {
        NORMAL, CHOICE, VOICE
    }

    public interface InputViewClickListener {
        void onInputViewClick(LayoutType type);
    }

    private final EditText editText;
    private final Button talkButton;
    private final Button modeButton;
    private InputViewClickListener listener;
    private LayoutType layoutType = LayoutType.NORMAL;

    public MCInputView(Context context) {
        this(context, null);
    }

    public MCInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        modeButton = new Button(context);
        modeButton.setText("语音");
        editText = new EditText(context);
        editText.setHint("说点什么...");
        talkButton = new Button(context);
        talkButton.setText("按住 说话");
        talkButton.setVisibility(GONE);
        Button moreButton = new Button(context);
        moreButton.setText("+");
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        // The buttons are as wide as their words, so the text field keeps the rest of the bar.
        for (Button button : new Button[] {modeButton, moreButton, sendButton}) {
            button.setMinWidth(0);
            button.setMinimumWidth(0);
        }
        addView(modeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(talkButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLayoutType(layoutType == LayoutType.VOICE ? LayoutType.NORMAL : LayoutType.VOICE);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLayoutType(layoutType == LayoutType.CHOICE ? LayoutType.NORMAL : LayoutType.CHOICE);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                EventBus.post(new OnReadyToSendEvent(MuTextMessage.obtain(text)));
                editText.setText("");
            }
        });
        talkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        talkButton.setText("松开 发送");
                        EventBus.post(new OnVoiceEvent(OnVoiceEvent.Status.ON));
                        return true;
                    case MotionEvent.ACTION_UP:
                        talkButton.setText("按住 说话");
                        boolean inside = event.getY() >= 0 && event.getY() <= v.getHeight();
                        EventBus.post(new OnVoiceEvent(inside ? OnVoiceEvent.Status.OFF : OnVoiceEvent.Status.CANCEL));
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        talkButton.setText("按住 说话");
                        EventBus.post(new OnVoiceEvent(OnVoiceEvent.Status.CANCEL));
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    void setLayoutType(LayoutType type) {
        layoutType = type;
        boolean voice = type == LayoutType.VOICE;
        editText.setVisibility(voice ? GONE : VISIBLE);
        talkButton.setVisibility(voice ? VISIBLE : GONE);
        modeButton.setText(voice ? "键盘" : "语音");
        if (listener != null) {
            listener.onInputViewClick(type);
        }
    }

    public void setMCInputViewClickListener(InputViewClickListener listener) {
        this.listener = listener;
    }
}
