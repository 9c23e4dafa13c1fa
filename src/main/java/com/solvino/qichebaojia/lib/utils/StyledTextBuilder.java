package com.solvino.qichebaojia.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

/**
 * 样式化文字构造器
 */
public class StyledTextBuilder extends SpannableStringBuilder {

    // 重写了必须重写的方法
    // 其他方法由于返回值是父类，必须重写了重新指定返回值为自己，否则影响了链式调用

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        // Delegates to appendSpan, which adds the text through the one-argument append. Routing
        // that call back to this method would recurse without end.
        return appendSpan(text, what, flags);
    }

    @Override
    public StyledTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并可以指定其从当前起始位置到末尾位置为止的部分的样式
     * @param text 文字
     * @param what 样式
     * @param flags 标签
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendSpan(CharSequence text, Object what, int flags) {
        // The span covers [start, length()) of the text just added. If one span object is reused
        // in a later call, setSpan moves it to the new range instead of adding a second copy.
        int keyword_start = length();
        append(text);
        setSpan(what, keyword_start, length(), flags);
        return this;
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并指定其从当前起始位置到末尾位置为止的部分的样式
     * @param text 文字
     * @param what 样式
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendSpanWithFlag(CharSequence text, Object what) {
        // Empty text gives a zero-length span, and SpannableStringBuilder throws for zero-length
        // SPAN_EXCLUSIVE_EXCLUSIVE spans. Every helper below therefore needs non-empty text.
        // Exclusive ends keep the style off text inserted later at either boundary.
        int keyword_start = length();
        append(text);
        setSpan(what, keyword_start, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并可以指定其从当前起始位置到末尾位置为止的部分的多个样式
     * @param text 文字
     * @param what 多个样式
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendSpans(CharSequence text, Object... what) {
        // Every span gets flags 0. Passing the same span object twice leaves only one span over
        // the range.
        int keyword_start = length();
        append(text);
        for (Object span : what) {
            setSpan(span, keyword_start, length(), 0);
        }
        return this;
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并可以指定此部分颜色，颜色值由字符串表示
     * @param keyword 文字
     * @param color 颜色值
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendParsedColor(CharSequence keyword, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return appendSpanWithFlag(keyword, new ForegroundColorSpan(Color.parseColor(color)));
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并可以指定此部分颜色
     * @param keyword 文字
     * @param color 颜色值
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendColor(CharSequence keyword, @ColorInt int color) {
        return appendSpanWithFlag(keyword, new ForegroundColorSpan(color));
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并可以指定此部分颜色
     * @param keyword 文字
     * @param context Context 用于确定颜色资源
     * @param colorId 颜色资源
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendColorRes(CharSequence keyword, Context context, @ColorRes int colorId) {
        int color = ContextCompat.getColor(context, colorId);
        return appendSpanWithFlag(keyword, new ForegroundColorSpan(color));
    }

    /**
     * 向当前的 StyledTextBuilder 对象末尾追加文字，并可以指定此部分的字体大小
     *
     * @param keyword  文字
     * @param sizeInDp 用于指定字体大小的dp
     * @return 添加了文字后的 StyledTextBuilder
     */
    public StyledTextBuilder appendTextSize(CharSequence keyword, int sizeInDp) {
        // true makes the size density-independent, so 14 means 14dp, not 14px.
        return appendSpanWithFlag(keyword, new AbsoluteSizeSpan(sizeInDp, true));
    }

    /**
     * 向当前的 StyledTextBuilder 对象末尾追加图片
     *
     * @param keyword        用于记录的文字描述
     * @param context        用于查找图片资源
     * @param drawableResIds 图片资源 id
     * @return 添加了文字后的 StyledTextBuilder
     */
    public StyledTextBuilder appendImage(CharSequence keyword, Context context, @DrawableRes int drawableResIds) {
        // The image is drawn over the characters of keyword, so keyword must be non-empty. Its
        // characters stay in the text.
        return appendSpanWithFlag(keyword, new ImageSpan(context, drawableResIds));
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并指定其为粗体
     * @param keyword 文字
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendBold(CharSequence keyword) {
        return appendSpanWithFlag(keyword, new StyleSpan(Typeface.BOLD));
    }

    /**
     * 向当前的StyledTextBuilder对象末尾追加文字，并指定其划掉
     * @param keyword 文字
     * @return 添加了文字后的StyledTextBuilder
     */
    public StyledTextBuilder appendStrikethrough(CharSequence keyword) {
        return appendSpanWithFlag(keyword, new StrikethroughSpan());
    }
}
