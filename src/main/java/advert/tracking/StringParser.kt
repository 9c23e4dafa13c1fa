/*
 * Parses optional strings to Long or Int and falls back to the given default when the input is
 * null, empty or not a number.
 */
package advert.tracking

import cn.callalin.android.core.utils.StringUtils

object StringParser {

    /**
     * 解析长整型
     */
    fun parseLongOr(s: String?, defaultValue: Long): Long {
        var result = defaultValue
        if (!StringUtils.isEmpty(s)) {
            try {
                // The input is trimmed first, so " 42 " gives 42.
                result = s!!.trim().toLong()
            } catch (e: Exception) {
                // do nothing
            }

        }

        return result
    }

    /**
     * 解析整型
     */
    fun parseIntOr(s: String?, defaultValue: Int): Int {
        var result = defaultValue
        if (!StringUtils.isEmpty(s)) {
            try {
                // No trim is done here, so " 42 " fails to parse and the default comes back.
                result = Integer.parseInt(s)
            } catch (e: Exception) {
                // do nothing
            }

        }

        return result
    }

}
