package cn.callalin.new_weibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import org.apache.http.client.HttpClient;
import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sharing to Sina/QQ/Renren through the product's share server (share.sample.example/weibo):
 * starts {@link WeiboActivity} to authorize or post, keeps the bound nicknames, signs requests
 * (MD5 of the sorted query "k=v" pairs followed by the key) and builds the upload body.
 */
public class WeiboUtils {

    static final String BOUNDARY = "7cd4a6d158c";

    /** Told when an authorization (binding) finished. */
    public interface AuthCallback {
        void onAuthorized(String website);
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key the server files an image under (MD5 of its bytes; "" without one). */
    public static String createIdentifyingCode(byte[] image) {
        return image == null ? "" : md5(image);
    }

    /** MD5 of the URL's query pairs sorted by name, joined with "&", followed by the key. */
    public static String sign(Uri uri, String key) {
        List<String> pairs = new ArrayList<String>();
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                pairs.add(name + "=" + value);
            }
        }
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder();
        for (String p : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(p);
        }
        sb.append(key);
        try {
            return md5(sb.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An HTTP client (the platform's Apache client) that goes through the system's HTTP proxy
     * when one is set (http.proxyHost/http.proxyPort).
     */
    public static HttpClient createHttpClient(Context context) {
        DefaultHttpClient client = new DefaultHttpClient();
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0) {
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
        return client;
    }

    /** The form's fields as multipart parts (the file part follows). */
    public static void writeFormData(ByteArrayOutputStream out, FormBody form) throws IOException {
        for (String[] f : form.fields) {
            StringBuilder sb = new StringBuilder();
            sb.append("--").append(BOUNDARY).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"").append(f[0]).append("\"\r\n\r\n");
            sb.append(f[1]).append("\r\n");
            out.write(sb.toString().getBytes("UTF-8"));
        }
    }

    /** The form url-encoded. */
    public static String toQueryString(FormBody form) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] f : form.fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(f[0], "UTF-8")).append('=').append(URLEncoder.encode(f[1], "UTF-8"));
        }
        return sb.toString();
    }

    /** The nickname bound for the site, or null. */
    public static String getNickName(String website) {
        String token = new WeiboRequest(website).getToken();
        return token.length() == 0 ? null : new WeiboRequest(website).getNickname();
    }

    public static void unbind(String website) {
        WeiboRequest.clear(website);
    }

    /** Binds the site: the callback hears of it when the share server confirmed the login. */
    public static void authorize(final String website, final Activity activity, final AuthCallback callback) {
        final Context app = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                app.unregisterReceiver(this);
                if (callback != null) {
                    callback.onAuthorized(website);
                }
            }
        };
        IntentFilter filter = new IntentFilter("onWeiboBindAction");
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        Intent intent = new Intent(activity, WeiboActivity.class);
        intent.putExtra("_type__", website);
        intent.putExtra("bindBlog", true);
        activity.startActivity(intent);
    }

    /** Shares the text and image to the site (authorizing first when needed). */
    public static void share(String website, String content, byte[] image, String identifyingCode, Activity activity) {
        Intent intent = new Intent(activity, WeiboActivity.class);
        intent.putExtra("_type__", website);
        intent.putExtra("_content__", content);
        intent.putExtra("_image__", image);
        intent.putExtra("identifying-code", identifyingCode);
        activity.startActivity(intent);
    }
}
