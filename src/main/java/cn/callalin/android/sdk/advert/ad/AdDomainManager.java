package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.PreferenceUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.util.AdLogger;

class AdDomainManager {
    public static final String BASE_DOMAIN = "http://ad-host.example";
    private static final String KEY_OF_DOMAIN = "fuckKey";

    static void loadDomain() {

        // Runs through CallalinConfig.execute; any failure is printed and ignored, leaving the
        // stored domain unchanged.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.info("载入合适域名中...");
                    String domain = new DomainApi().getDomain();
                    logger.info("获得域名：" + domain);
                    if (StringUtils.isNotEmpty(domain)) {
                        saveDomain(domain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static String getServerUrl() {
        String fuckDomain;
        // Preferences are read only while nothing is cached; once a non-empty domain is cached,
        // later saveDomain() values are not returned here.
        if (StringUtils.isEmpty(lastLoadedDomain)) {
            fuckDomain = PreferenceUtils.getString(SP_NAME, KEY_OF_DOMAIN, null);
            lastLoadedDomain = fuckDomain;
            logger.info("sp取得域名：" + fuckDomain);
        } else {
            fuckDomain = lastLoadedDomain;
        }

        if (StringUtils.isEmpty(fuckDomain)) {
            fuckDomain = BASE_DOMAIN;
        }

        if (fuckDomain.endsWith("/")) {
            fuckDomain = fuckDomain.substring(0, fuckDomain.length() - 1);
        }
        if (!fuckDomain.startsWith("http://")) {
            fuckDomain = "http://" + fuckDomain;
        }
        logger.info("返回域名：" + fuckDomain);
        return fuckDomain;
    }

    private static final String SP_NAME = "__saturn__fuck_the_sp_key__";
    private static String lastLoadedDomain;

    static void saveDomain(final String host) {
        PreferenceUtils.putString(SP_NAME, KEY_OF_DOMAIN, host);
        logger.info("保存域名：" + host);

    }

    static AdLogger logger = new AdLogger(AdDomainManager.class.getSimpleName());

    /**
     * The lookup always goes to BASE_DOMAIN, never to a previously saved domain.
     */
    static class DomainApi extends BaseApi {

        public String getDomain() throws InternalException, ApiException, HttpException {
            // Takes the "data" string from the JSON response.
            return httpGet("/api/open/v3/advert-sdk/get-host.htm").getJsonObject().getString("data");
        }

        @Override
        protected String getApiHost() {
            return BASE_DOMAIN;
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }
    }

}
