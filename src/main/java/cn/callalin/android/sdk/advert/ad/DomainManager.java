/*
 * Finds the base URL of the ad server. fetchDomainAsync asks the default host for a domain on
 * AdExecutor and saves any non-empty answer through SpUtils. getDomain2 uses a value cached in
 * memory, otherwise the stored value, otherwise defaultDomain, and then adds a scheme and trims
 * one trailing slash. A newly fetched domain reaches getDomain2 only while the memory cache is
 * still empty.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.SpUtils;

import ad.debug.AdLogger;
import advert.support.AdExecutor;

class DomainManager {
    private static final String DOMAIN_SP_KEY = "__ad_fuck_the_sp_key__";

    /**
     * Filled from preferences on the first read. An empty read leaves it empty, so later calls
     * read preferences again.
     */
    private static String cachedDomain;

    /**
     * Used both as the fallback base URL and as the host that the domain request is sent to.
     */
    public static final String defaultDomain = "http://ad-host.example";
    private static final String domainSpDefaultKey = "fuckKey";

    /**
     * Errors are printed and ignored, and an empty answer keeps the previously stored domain.
     */
    static void fetchDomainAsync() {
        AdExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger.log("Loading domain...");
                    DomainRequest domainRequest = new DomainRequest();
                    String webDomain = domainRequest.getDomain();
                    AdLogger.log("Load domain from server：" + webDomain);
                    if (StringUtils.isNotEmpty(webDomain)) {
                        saveDomain(webDomain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static String getDomain2() {
        String _domain;
        if (StringUtils.isEmpty(cachedDomain)) {
            _domain = SpUtils.getString(DOMAIN_SP_KEY, domainSpDefaultKey, null);
            cachedDomain = _domain;
            AdLogger.log("Get domain from local：" + _domain);
        } else {
            _domain = cachedDomain;
        }
        if (StringUtils.isEmpty(_domain)) {
            _domain = defaultDomain;
        }
        // 去掉最后的/
        if (_domain.endsWith("/")) {
            _domain = _domain.substring(0, _domain.length() - 1);
        }
        if (!_domain.startsWith("http://") && !_domain.startsWith("https://")) {
            _domain = "http://" + _domain;
            AdLogger.log("Modify domain,add http:// prefix：" + _domain);
        }
        AdLogger.log("Get server url：" + _domain);
        return _domain;
    }

    private static void saveDomain(String domain) {
        SpUtils.putString(DOMAIN_SP_KEY, domainSpDefaultKey, domain);
        AdLogger.log("Persist server url：" + domain);
    }

    /**
     * Sends a GET to a fixed path on defaultDomain and returns the "data" field of the JSON
     * response.
     */
    private static class DomainRequest extends BaseApi {
        public String getDomain() throws InternalException, ApiException, HttpException {
            return httpGet("/api/open/v3/advert-sdk/get-host.htm").getJsonObject().getString("data");
        }

        @Override
        protected String getApiHost() {
            return defaultDomain;
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }
    }
}
