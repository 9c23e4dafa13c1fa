package cn.callalin.android.saturn.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import cn.callalin.android.core.config.AppConfig;

/**
 * Topic texts: attr bit 1 marks a pinned topic, 2 a highlighted one, 4 a recommended one; such
 * titles get a bold face or the given icons in front.
 */
public final class RichTextUtils {
    public static final int ATTR_ZHIDING = 1;
    public static final int ATTR_JINGHUA = 2;
    public static final int ATTR_TUIJIAN = 4;
    private static final int SUMMARY_LENGTH = 60;

    /** A formatted text and whether an icon was put in front. */
    public static class TextResult {
        private final CharSequence text;
        private final boolean icon;

        TextResult(CharSequence text, boolean icon) {
            this.text = text;
            this.icon = icon;
        }

        public CharSequence getText() {
            return text;
        }

        public boolean hasIcon() {
            return icon;
        }
    }

    private RichTextUtils() {
    }

    public static CharSequence formatTitle(String title, int attr) {
        SpannableString s = new SpannableString(title == null ? "" : title);
        if ((attr & (ATTR_ZHIDING | ATTR_JINGHUA)) != 0) {
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static CharSequence formatContent(String content, int attr) {
        return content == null ? "" : content.trim();
    }

    /** The first lines of the content, cut to a summary. */
    public static CharSequence formatContentSummary(String content) {
        if (content == null) {
            return "";
        }
        String s = content.trim().replace('\n', ' ');
        return s.length() > SUMMARY_LENGTH ? s.substring(0, SUMMARY_LENGTH) + "..." : s;
    }

    /** The text with an icon for each attr bit (pinned, highlight, recommend, other); null when none applies. */
    public static TextResult formatContentWithIcon(String text, int attr, int zhidingRes, int jinghuaRes, int tuijianRes, int otherRes) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean icon = false;
        int[][] marks = {{ATTR_ZHIDING, zhidingRes}, {ATTR_JINGHUA, jinghuaRes}, {ATTR_TUIJIAN, tuijianRes}};
        for (int[] mark : marks) {
            if ((attr & mark[0]) != 0 && mark[1] != 0) {
                int start = sb.length();
                sb.append("  ");
                sb.setSpan(new ImageSpan(AppConfig.getContext(), mark[1]), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                icon = true;
            }
        }
        if (text == null && !icon) {
            return null;
        }
        sb.append(text == null ? "" : text);
        return new TextResult(sb, icon);
    }
}
