package cn.callalin.android.saturn.user;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.im.ui.activity.MCConversationActivity;

/** Opens a private chat with the shown user. */
class ChatClickListener implements View.OnClickListener {
    private final UserGuestModeBar owner;

    ChatClickListener(UserGuestModeBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String userId = owner.getCallalinId();
        if (userId == null) {
            return;
        }
        Intent intent = new Intent(v.getContext(), MCConversationActivity.class);
        intent.putExtra(MCConversationActivity.TARGET_ID, userId);
        intent.putExtra(MCConversationActivity.CONVERSATION_TYPE, "private");
        v.getContext().startActivity(intent);
    }
}
