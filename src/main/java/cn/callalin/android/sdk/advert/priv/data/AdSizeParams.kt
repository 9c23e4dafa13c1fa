/*
 * Holds an advert id and its maximum width and height, and renders them as a query string such as
 * advertId=7&mpw=640&mph=100.
 */
package cn.callalin.android.sdk.advert.priv.data

data class AdSizeParams constructor(
        val advertId: Long,
        val maxWidth: Int,
        val maxHeight: Int) {

    fun toQueryString(): String =
            "advertId=$advertId&mpw=$maxWidth&mph=$maxHeight"

    override fun toString(): String {
        return "$advertId, $maxWidth, $maxHeight"
    }
}
