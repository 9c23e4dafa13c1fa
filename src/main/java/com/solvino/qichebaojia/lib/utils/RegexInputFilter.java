/*
 * Accepts an edit only if the whole text it would produce matches the pattern. Otherwise it
 * cancels the edit by handing back the slice of the field it would have replaced.
 */
package com.solvino.qichebaojia.lib.utils;

import android.text.InputFilter;
import android.text.Spanned;

import cn.callalin.android.core.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则输入过滤器，输入后的完整文本不匹配时拒绝本次输入
 */
public class RegexInputFilter implements InputFilter {

    private Pattern pattern;

    public RegexInputFilter(String numberPattern) {

        // A null or empty pattern leaves pattern null, so every edit is accepted.
        if (StringUtils.isNotEmpty(numberPattern)) {
            pattern = Pattern.compile(numberPattern);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (pattern != null && dest != null) {

            StringBuilder builder = new StringBuilder();
            // Builds the text as it would look after the edit. For example, dest "12" with
            // dstart=dend=2 and source "3" gives "123".
            builder.append(dest.subSequence(0, dstart));
            if (source != null) {
                builder.append(source.subSequence(start, end));
            }
            builder.append(dest.subSequence(dend, dest.length()));

            Matcher matcher = pattern.matcher(builder);
            // matches() needs the entire text to fit the pattern, not just a part of it.
            if (!matcher.matches()) {
                // Returning the replaced slice keeps the field unchanged. This holds for deletions
                // as well, where that slice is the removed text.
                return dest.subSequence(dstart, dend);
            }
        }

        // null tells the framework to accept the edit as typed.
        return null;
    }
}
