package cn.callalin.android.share.refactor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.callalin.android.core.config.CallalinConfig;
import sharecallback.ShareCallback;
import sharesdk.ShareClient;

/**
 * Sharing through the product's share service. A share has a title and the data of what is shared
 * (a JSON object), or gives text and link itself; what it lacks comes from the share server
 * (GET {@value #CONTENT_URL}?key=&title=&channel=&data= → {"data":{title,content,url,image}}).
 * The social platforms are not available here, so this stand-in hands the content to the system's
 * share sheet for the chosen channel and answers with that platform's result: complete once the
 * sheet was opened, an error when it could not be.
 */
public class ShareManager {

    static final String CONTENT_URL = "http://share.api.example/share/content";

    private static ShareManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** One share: its title and data, or its content, and the channel. */
    public static class Params {
        private String shareData;
        private ShareType shareType = ShareType.SHARE_WEBPAGE;
        private ShareChannel shareChannel;
        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        private String shareImageUrl;

        public Params(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareData() {
            return shareData;
        }

        /** The template data as a JSON object text. */
        public void setShareData(String shareData) {
            this.shareData = shareData;
        }

        public ShareType getShareType() {
            return shareType;
        }

        public void setShareType(ShareType shareType) {
            this.shareType = shareType;
        }

        public ShareChannel getShareChannel() {
            return shareChannel;
        }

        public void setShareChannel(ShareChannel shareChannel) {
            this.shareChannel = shareChannel;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public void setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
        }
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Params params) {
        share(params, null);
    }

    /**
     * Shares on the params' channel, or on the one the user picks when none is set.
     */
    public void share(final Params params, final ShareCallback callback) {
        if (params == null || (isEmpty(params.getShareTitle()) && isEmpty(params.getShareUrl())
                && isEmpty(params.getShareContent()))) {
            if (callback != null) {
                callback.onParamsError(params, new IllegalArgumentException("nothing to share"));
            }
            return;
        }
        if (params.getShareChannel() == null) {
            showShareDialog(params, callback);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Throwable error = loadContent(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareClient client = new ShareClient(params.getShareChannel());
                        if (error != null) {
                            if (callback != null) {
                                callback.onError(client, -1, error);
                            }
                            return;
                        }
                        send(params, client, callback);
                    }
                });
            }
        }).start();
    }

    public void showShareDialog(Params params) {
        showShareDialog(params, null);
    }

    /** Lets the user pick the channel, then shares; closing the dialog cancels. */
    public void showShareDialog(final Params params, final ShareCallback callback) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onParamsError(params, new IllegalStateException("no screen to show the share dialog"));
            }
            return;
        }
        final ShareChannel[] channels = ShareChannel.values();
        String[] names = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            names[i] = channelName(channels[i]);
        }
        final boolean[] picked = {false};
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = true;
                        params.setShareChannel(channels[which]);
                        share(params, callback);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!picked[0] && callback != null) {
                            callback.onCancel(new ShareClient(null));
                        }
                    }
                })
                .show();
    }

    /** Fills the text and link a share lacks from the share server; null when done. */
    private Throwable loadContent(Params params) {
        if (!isEmpty(params.getShareUrl()) && !isEmpty(params.getShareContent())) {
            return null;
        }
        try {
            JSONObject data = fetchShareContent(null, params.getShareTitle(), serverChannel(params.getShareChannel()),
                    params.getShareData());
            if (isEmpty(params.getShareTitle())) {
                params.setShareTitle(data.getString("title"));
            }
            if (isEmpty(params.getShareContent())) {
                params.setShareContent(data.getString("content"));
            }
            if (isEmpty(params.getShareUrl())) {
                params.setShareUrl(data.getString("url"));
            }
            if (isEmpty(params.getShareImageUrl())) {
                params.setShareImageUrl(data.getString("image"));
            }
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * The content of a share from the share server: by its template key (older share ids), or
     * for a title, for a channel, filled from the data (a JSON object text). Blocking; call off
     * the main thread.
     */
    public static JSONObject fetchShareContent(String shareKey, String title, String channel, String dataJson)
            throws Exception {
        String url = CONTENT_URL + "?key=" + URLEncoder.encode(shareKey == null ? "" : shareKey, "UTF-8")
                + "&title=" + URLEncoder.encode(title == null ? "" : title, "UTF-8")
                + "&channel=" + URLEncoder.encode(channel == null ? "" : channel, "UTF-8")
                + "&data=" + URLEncoder.encode(dataJson == null ? "{}" : dataJson, "UTF-8");
        JSONObject json = JSON.parseObject(get(url));
        JSONObject data = json == null ? null : json.getJSONObject("data");
        if (data == null) {
            throw new IllegalStateException("no share content for " + (shareKey != null ? shareKey : title));
        }
        return data;
    }

    private void send(Params params, ShareClient client, ShareCallback callback) {
        String url = params.getShareType() == ShareType.SHARE_WEBPAGE ? params.getShareUrl() : null;
        try {
            openShareSheet(params.getShareTitle(), params.getShareContent(), url, channelName(params.getShareChannel()));
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(client, -2, e);
            }
            return;
        }
        if (callback != null) {
            callback.onComplete(client);
        }
    }

    /** Opens the system share sheet with title, text and link for the named platform. */
    public static void openShareSheet(String title, String content, String url, String platformName) {
        StringBuilder text = new StringBuilder();
        append(text, title);
        append(text, content);
        append(text, url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享到" + (platformName == null ? "" : platformName));
        Activity activity = CallalinConfig.getCurrentActivity();
        Context context = activity != null ? activity : CallalinConfig.getContext();
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    static String channelName(ShareChannel channel) {
        if (channel == null) {
            return "";
        }
        switch (channel) {
            case WEIXIN:
                return "微信";
            case WEIXIN_MOMENT:
                return "朋友圈";
            case SINA:
                return "新浪微博";
            case QQ:
                return "QQ";
            case QQ_ZONE:
                return "QQ空间";
            default:
                return channel.name();
        }
    }

    /** The share server's name of a channel, as share.data.ShareType names them. */
    static String serverChannel(ShareChannel channel) {
        switch (channel) {
            case WEIXIN:
                return "WeiXin";
            case WEIXIN_MOMENT:
                return "WeiXinMoment";
            case SINA:
                return "SinaWeibo";
            case QQ_ZONE:
                return "QQZone";
            default:
                return channel.name();
        }
    }

    private static void append(StringBuilder sb, String s) {
        if (!isEmpty(s)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(s);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
