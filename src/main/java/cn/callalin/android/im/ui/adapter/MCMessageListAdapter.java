package cn.callalin.android.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.callalin.android.im.gallery.GlideLoader;
import cn.callalin.android.im.manager.VoicePlayHandler;
import cn.callalin.android.im.manager.VoicePlayHandlerImpl;
import cn.callalin.android.im.message.MuImageMessage;
import cn.callalin.android.im.message.MuNoticeMessage;
import cn.callalin.android.im.message.MuTextMessage;
import cn.callalin.android.im.message.MuVoiceMessage;
import cn.callalin.android.im.model.Direction;
import cn.callalin.android.im.model.MuSentStatus;
import cn.callalin.android.im.model.UIMessage;

/**
 * Rows of a chat: sent messages on the right, received on the left, notices centred. Text shows
 * as text, images as a thumbnail, voice as its length (tap to play).
 */
public class MCMessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> data = new ArrayList<UIMessage>();
    private final VoicePlayHandler voicePlayer = new VoicePlayHandlerImpl();
    private final GlideLoader imageLoader = new GlideLoader();

    public MCMessageListAdapter(Context context) {
        this.context = context;
    }

    /** Older messages (history) go in front of the ones shown. */
    public void addCollection(Collection<UIMessage> messages) {
        data.addAll(0, messages);
    }

    public void add(UIMessage message) {
        data.add(message);
    }

    public void remove(int position) {
        data.remove(position);
    }

    public List<UIMessage> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 12, 24, 12);
        final UIMessage message = data.get(position);
        Direction direction = message.getDirection();
        row.setGravity(direction == Direction.SEND ? Gravity.RIGHT : direction == Direction.MESSAGE ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
        if (message.getContent() instanceof MuImageMessage) {
            MuImageMessage image = (MuImageMessage) message.getContent();
            ImageView iv = new ImageView(context);
            android.net.Uri uri = image.getThumbUri() != null ? image.getThumbUri()
                    : image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUri();
            if (uri != null) {
                imageLoader.displayImage(context, uri.toString(), iv);
            }
            row.addView(iv, new LinearLayout.LayoutParams(240, 240));
        } else {
            TextView tv = new TextView(context);
            tv.setTextSize(16);
            tv.setTextColor(direction == Direction.MESSAGE ? Color.GRAY : Color.BLACK);
            if (message.getContent() instanceof MuVoiceMessage) {
                final MuVoiceMessage voice = (MuVoiceMessage) message.getContent();
                tv.setText("[语音] " + voice.getDuration() + "\"");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (voice.getUri() != null && voice.getUri().equals(voicePlayer.getPlayUri())) {
                            voicePlayer.stop();
                        } else {
                            voicePlayer.play(voice.getUri());
                        }
                    }
                });
            } else if (message.getContent() instanceof MuTextMessage) {
                tv.setText(((MuTextMessage) message.getContent()).getContent());
            } else if (message.getContent() instanceof MuNoticeMessage) {
                tv.setText(message.getContent().getDescription());
            } else if (message.getContent() != null) {
                tv.setText(message.getContent().getDescription());
            }
            row.addView(tv);
        }
        if (direction == Direction.SEND && message.getSentStatus() != null) {
            TextView status = new TextView(context);
            status.setTextSize(12);
            status.setTextColor(Color.GRAY);
            status.setText(statusText(message.getSentStatus()));
            row.addView(status);
        }
        return row;
    }

    static String statusText(MuSentStatus status) {
        switch (status) {
            case CREATE:
            case SENDING:
                return "发送中";
            case FAILED:
                return "发送失败";
            case INBLACK:
                return "已被拒收";
            case READ:
                return "已读";
            default:
                return "已发送";
        }
    }
}
