/*
 * Base builder for tracking URLs: subclasses register placeholder replacements in prepareParams,
 * while callers add query parameters through chained setters and then call build. build appends
 * time and version parameters, adds each parameter as a query pair, applies each replacement and
 * finally signs URLs that ConfigManager recognises as own. Parameters added with filtering are
 * kept only for own URLs, so other URLs get no appended parameters from build, but they still
 * receive the replacements.
 */
package advert.trackurl;

import android.support.annotation.RestrictTo;

import org.apache.http.message.BasicNameValuePair;

import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.UrlCodec;
import cn.callalin.android.core.utils.CollectionUtils;

import link.AdUrlSigner;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class UrlBuilder<T extends UrlBuilder> {

    protected String url;
    /**
     * Query pairs in insertion order, stored without encoding.
     */
    private final List<BasicNameValuePair> params = new ArrayList<>();
    /**
     * Placeholder-to-value pairs applied by literal String.replace after the parameters are
     * appended.
     */
    private final List<BasicNameValuePair> replacements = new ArrayList<>();

    private long adCreateTime;
    private boolean adUpdateEnabled;

    public UrlBuilder(String url) {
        this.url = url;
    }

    public T setAdCreateTime(long adCreateTime) {
        this.adCreateTime = adCreateTime;
        return (T) this;
    }

    public T setAdUpdateEnabled(boolean adUpdateEnabled) {
        this.adUpdateEnabled = adUpdateEnabled;
        return (T) this;
    }

    public String build() {
        // Zero or negative values, such as the -1 passed by view tracking, leave adCreateTime off.
        if (adCreateTime > 0) {
            addParam("adCreateTime", adCreateTime);
        }

        if (adUpdateEnabled) {
            // Rounds the time down to a multiple of 6 ms, e.g. 1003 becomes 1002.
            addParam("adUpdateTime", System.currentTimeMillis() / 6 * 6);
        }

        addParam("currentAppTime", System.currentTimeMillis());

        // add adver code.
        addParam("adver", 4);
        return assembleUrl();
    }

    public T addParam(String name, Object value) {
        return addFilteredParam(name, value, true);
    }

    public T addFilteredParam(String name, Object value, boolean filter) {
        // With filtering, pairs are kept only when the builder's URL is an own URL; a null or
        // empty name or a null value is always dropped, and the value is taken via toString
        // without encoding.
        if ((!filter || ConfigManager.getInstance().isOwnUrl(url)) && !StringUtils.isEmpty(name) && value != null) {
            params.add(new BasicNameValuePair(name, value.toString()));
        }
        return (T) this;
    }

    public T addParams(List<BasicNameValuePair> params) {
        if (!CollectionUtils.isEmpty(params)) {
            this.params.addAll(params);
        }
        return (T) this;
    }

    public T addReplacement(String name, String value) {
        return addEncodedReplacement(name, value, true);
    }

    public T addEncodedReplacement(String name, String value, boolean encode) {
        if (!StringUtils.isEmpty(name)) {
            // Encoding uses UTF-8; with encode false the value goes in verbatim, so it must
            // already be URL-safe.
            String encodedValue = encode ? UrlCodec.encode(value, "UTF-8") : value;
            replacements.add(new BasicNameValuePair(name, encodedValue));
        }
        return (T) this;
    }

    private String assembleUrl() {
        String result = url;
        // A null or empty template is returned unchanged, without calling prepareParams.
        if (StringUtils.isEmpty(url)) {
            result = url;
        } else {
            prepareParams(result);
            for (BasicNameValuePair param : params) {
                if (param != null) {
                    if (result.contains("?")) {
                        result += "&" + param.getName() + "=" + param.getValue();
                    } else {
                        result += "?" + param.getName() + "=" + param.getValue();
                    }
                }
            }
            // Replacements run after the parameters are appended, so a placeholder inside an
            // appended value is replaced too; each one replaces all occurrences, in insertion
            // order.
            for (BasicNameValuePair replacement : replacements) {
                if (replacement != null) {
                    result = result.replace(replacement.getName(), replacement.getValue());
                }
            }

            // The check uses the final URL, so a substitution that changes the host also changes
            // whether signing happens.
            if (ConfigManager.getInstance().isOwnUrl(result)) {
                result = AdUrlSigner.sign("", result, "advert.callalin.tech", null);
            }
        }
        return result;
    }

    /**
     * Called once per build, before the parameters are appended, with the current template.
     */
    protected abstract void prepareParams(String url);

}
