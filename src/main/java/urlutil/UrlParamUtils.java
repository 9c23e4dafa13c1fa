package urlutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

/**
 * 向URL追加查询参数
 */
public final class UrlParamUtils {

    private UrlParamUtils() {
    }

    /**
     * @param builder  已有URL，按是否含有 '?' 决定分隔符
     * @param charset  编码，空时用 UTF-8
     * @param params   参数，值为 null 的跳过
     * @param encode   是否对名字和值做URL编码
     * @param excludes 不追加的参数名，可为 null
     */
    public static void appendParams(StringBuilder builder, String charset, Map<String, String> params,
                                    boolean encode, Collection<String> excludes) {
        if (params == null) {
            return;
        }
        String cs = charset == null || charset.length() == 0 ? "UTF-8" : charset;
        boolean hasQuery = builder.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null || (excludes != null && excludes.contains(entry.getKey()))) {
                continue;
            }
            char last = builder.length() == 0 ? '?' : builder.charAt(builder.length() - 1);
            if (!hasQuery) {
                builder.append('?');
                hasQuery = true;
            } else if (last != '?' && last != '&') {
                builder.append('&');
            }
            builder.append(encode ? encode(entry.getKey(), cs) : entry.getKey())
                    .append('=')
                    .append(encode ? encode(entry.getValue(), cs) : entry.getValue());
        }
    }

    private static String encode(String value, String charset) {
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
