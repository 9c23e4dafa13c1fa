package cn.callalin.android.saturn.utils;

/** Prepares a topic's HTML for the web view. */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    /**
     * A data url of the page; web-topic pages (type given) get the viewport and image width
     * rules, others are shown as they are.
     */
    public static String process(int topicType, String html) {
        String body = html == null ? "" : html;
        if (topicType != 0 && !body.contains("<html")) {
            body = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                    + "<style>img{max-width:100%;height:auto}</style></head><body>" + body + "</body></html>";
        }
        try {
            return "data:text/html;charset=utf-8," + java.net.URLEncoder.encode(body, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
