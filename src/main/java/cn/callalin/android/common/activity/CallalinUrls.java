package cn.callalin.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Shared handling of the links the hybrid pages open. */
final class CallalinUrls {
    private CallalinUrls() {
    }

    /** Returns true when the url was a command or a phone/mail link and has been handled. */
    static boolean handle(HTML5WebView activity, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if ("callalin".equalsIgnoreCase(uri.getScheme())) {
            activity.handleCallalinUri(uri);
            return true;
        }
        return openExternal(activity, url);
    }

    static boolean openExternal(Context context, String url) {
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    static void download(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
