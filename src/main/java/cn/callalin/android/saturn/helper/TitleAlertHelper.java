package cn.callalin.android.saturn.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import cn.callalin.android.saturn.ui.TitlePromptView;

/**
 * Shows the community's prompts (a reply sent, a topic published...) in the page's title prompt
 * while the page is registered.
 */
public class TitleAlertHelper {
    public static final String ACTION_TITLE_ALERT = "cn.callalin.android.saturn.ACTION_TITLE_ALERT";
    public static final String EXTRA_TEXT = "text";
    private final FragmentActivity activity;
    private final TitlePromptView view;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra(EXTRA_TEXT);
            if (text != null && view != null) {
                view.show(text);
            }
        }
    };

    public TitleAlertHelper(FragmentActivity activity, TitlePromptView view) {
        this.activity = activity;
        this.view = view;
    }

    public void register() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(ACTION_TITLE_ALERT));
        }
    }

    public void unregister() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }
}
