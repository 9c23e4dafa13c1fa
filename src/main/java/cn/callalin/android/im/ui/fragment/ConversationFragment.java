/*
 * Hosts a conversation screen made of two child fragments, a message list and an input panel, and
 * routes events between them and the IM client. init builds the chat from the URI, registers it
 * with the client and passes it to both children, which are located in onViewCreated. Voice events
 * drive recording and ready-to-send events become messages, both through the event bus, which is
 * registered in onViewCreated and unregistered in onDestroy.
 */
package cn.callalin.android.im.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.R;
import cn.callalin.android.im.event.OnDisplayEvent;
import cn.callalin.android.im.event.OnReadyToSendEvent;
import cn.callalin.android.im.event.OnVoiceEvent;
import cn.callalin.android.im.manager.ChatInfo;
import cn.callalin.android.im.manager.MuImClient;
import cn.callalin.android.im.manager.VoiceRecordManager;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.message.MuMessageContent;
import cn.callalin.android.im.message.MuVoiceMessage;
import cn.callalin.android.im.utils.EventBus;

public class ConversationFragment extends UriFragment {

    private MessageListFragment listFragment;
    private MessageInputFragment inputFragment;

    private ChatInfo chatInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mcim__fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.register(this);
        // Children are looked up after the view exists; until then both stay null and init skips
        // them.
        inputFragment = (MessageInputFragment) getChildFragmentManager().findFragmentById(R.id.mcim_fragment_input_view);
        listFragment = (MessageListFragment) getChildFragmentManager().findFragmentById(R.id.mcim_message_list_fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    protected void init(Uri uri) {
        if (uri != null) {
            // The last path segment gives the chat type and the target_id query parameter gives
            // the target, e.g. a path ending in /private with target_id=42 yields PRIVATE and 42.
            // Locale.ROOT keeps the upper-casing independent of the device locale.
            chatInfo = ChatInfo.create(uri.getLastPathSegment().toUpperCase(java.util.Locale.ROOT),
                    uri.getQueryParameter("target_id"));
            chatInfo.setUserType(uri.getQueryParameter("userType"));
            MuImClient.getInstance().registerChat(chatInfo);
            if (listFragment != null) {
                listFragment.setChatInfo(chatInfo);
            }
            if (inputFragment != null) {
                inputFragment.setChatInfo(chatInfo);
            }
        }
    }

    public void onEvent(OnVoiceEvent onVoiceEvent){
        // ON starts recording and OFF stops it and sends the recorded message if one came back.
        // CANCEL stops it and discards the result.
        switch (onVoiceEvent.STATUS){
            case ON:{
                VoiceRecordManager.getInstance().startRecord();
            }
            break;
            case OFF:{
                MuVoiceMessage message = VoiceRecordManager.getInstance().stopRecord();
                if(message!=null){
                    MuImClient.getInstance().sendVoiceMessage(chatInfo,message);
                }
            }
            break;
            case CANCEL:{
                VoiceRecordManager.getInstance().stopRecord();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("MUIM", "Pause event send");
        // A PAUSE display event is posted on every pause of this fragment.
        EventBus.post(new OnDisplayEvent(OnDisplayEvent.Status.PAUSE));
    }

    public void onEvent(OnReadyToSendEvent event) {
        sendMessage(event.CONTENT);
    }

    private void sendMessage(MuMessageContent content) {
        // Content that arrives before init has set the chat, or null content, is dropped without
        // sending.
        if (chatInfo == null || content == null) {
            return;
        }

        MuMessage message = MuMessage.create(
                chatInfo.getTargetId(),
                chatInfo.getType(),
                content
        );
        MuImClient.getInstance().sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are handled by the input fragment, so they are passed on
        // unchanged.
        if (inputFragment != null) {
            inputFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
