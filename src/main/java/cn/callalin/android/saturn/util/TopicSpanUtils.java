package cn.callalin.android.saturn.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.callalin.android.saturn.ui.TopicTextView;

/** Makes the links of a topic text clickable and marks its keywords. */
public final class TopicSpanUtils {
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-./?%&=#:~+]+");
    private static final int LINK_COLOR = 0xFF3F7FBF;
    private static final int KEYWORD_COLOR = 0xFFE53935;

    private TopicSpanUtils() {
    }

    /** linkUrlStyle 0 keeps link colours only, 1 also underlines them. */
    public static SpannableString buildSpannable(CharSequence text, List<String> keywords, final TopicTextView.LinkListener linkListener,
                                                 int lineHeight, int linkUrlStyle) {
        SpannableString s = new SpannableString(text);
        Matcher m = URL.matcher(text);
        while (m.find()) {
            final String link = m.group();
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkListener != null) {
                        linkListener.doLink(link);
                    }
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (linkUrlStyle == 1) {
                s.setSpan(new UnderlineSpan(), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (keywords != null) {
            String plain = text.toString();
            for (String k : keywords) {
                if (k == null || k.length() == 0) {
                    continue;
                }
                int i = plain.indexOf(k);
                while (i >= 0) {
                    s.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), i, i + k.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = plain.indexOf(k, i + k.length());
                }
            }
        }
        return s;
    }
}
