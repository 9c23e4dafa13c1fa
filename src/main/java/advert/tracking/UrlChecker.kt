/*
 * Namespace object that offers a checkUrl call for a URL string.
 */
package advert.tracking

object UrlChecker {

    fun checkUrl(url: String) {
    }

}
