package link;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs ad links: adds a "sign" parameter, the MD5 of the secret, the signing host and the link's
 * query parameters in name order, so the ad server can tell its own links were not altered.
 * A link that already carries a sign is signed again over its other parameters.
 */
public final class AdUrlSigner {
    private static final String SIGN_PARAM = "sign";

    private AdUrlSigner() {
    }

    /**
     * Turns a link into an ad link for the given host: the link signed for that host.
     */
    public static String buildUrl(String secret, String url, String host, Map<String, String> extraParams) {
        return sign(secret, url, host, extraParams);
    }

    public static String sign(String secret, String url, String host, Map<String, String> extraParams) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        List<String> pairs = new ArrayList<>();
        for (String name : uri.getQueryParameterNames()) {
            if (SIGN_PARAM.equals(name)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
                pairs.add(name + "=" + value);
            }
        }
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        Collections.sort(pairs);
        StringBuilder source = new StringBuilder();
        source.append(secret == null ? "" : secret).append(host == null ? "" : host);
        for (String pair : pairs) {
            source.append('&').append(pair);
        }
        builder.appendQueryParameter(SIGN_PARAM, md5(source.toString()));
        return builder.build().toString();
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
