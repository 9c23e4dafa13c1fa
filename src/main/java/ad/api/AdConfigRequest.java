/*
 * Builds the HTTP requests that fetch ad configuration and ad data for a single AdOption. fetchAd
 * and fetchAdvertData go through the GET helpers of BaseApi. This class supplies the host through
 * getApiHost, the signing key through getSignKey and extra query parameters through
 * getExtraParams, and all three read the one AdOption held by the instance. getExtraParams adds a
 * version marker, the ad id, a timestamp whose parity carries a status flag, and the tags if they
 * pass validation. When debug is enabled, it also adds two debug-only fields.
 */
package ad.api;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.ad.AdOption;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.priv.data.AdSizeParams;
import cn.callalin.android.sdk.advert.priv.data.RLJsonData;

import ad.debug.AdLogger;
import ad.debug.DebugSettings;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class AdConfigRequest extends BaseApi {
    /**
     * Shared signing key, which AdResourceRequest also returns so that both request types sign the
     * same way.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * getExtraParams tolerates null here, but fetchAd and getApiHost need a non-null option.
     */
    private final AdOption adOption;

    public AdConfigRequest(AdOption adOption) {
        this.adOption = adOption;
    }

    public ApiResponse fetchAd() throws InternalException, ApiException, HttpException {
        // Issues a GET to whatever getInterfaceAd returns and passes the response back unparsed.
        return httpGet(adOption.getInterfaceAd());
    }

    @Override
    protected ApiResponse httpGet(String url) throws ApiException, HttpException, InternalException {
        return super.httpGet(url);
    }

    public RLJsonData fetchAdvertData(AdSizeParams adSizeParams) throws InternalException, ApiException, HttpException {
        // The size parameters are serialised into the query string, and the response is parsed
        // into RLJsonData.
        String postfix = "/api/open/v3/advert-sdk/cp.htm?" + adSizeParams.toQueryString();
        return httpGetData(postfix, RLJsonData.class);
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // This constant version marker is sent whether or not an option is present.
        params.put("adver", String.valueOf(4));
        if (adOption != null) {
            params.put("adid", String.valueOf(adOption.getAdId()));

            // The parity of adStatus carries the option's odd-status flag. With now = 1000, an
            // odd-status option sends 1001 and any other option sends 1000; with now = 1001 they
            // send 1001 and 1002.
            final long now = System.currentTimeMillis();
            final long toAppend;
            if (adOption.isOddStatus()) {
                toAppend = now % 2 == 0 ? now + 1 : now;
            } else {
                toAppend = now % 2 == 0 ? now : now + 1;
            }
            params.put("adStatus", String.valueOf(toAppend));

            // Tags are validated as a whole: too many entries or one bad entry drops every tag
            // from the request, not just the offending one.
            if (CollectionUtils.isNotEmpty(adOption.getTags())) {
                boolean valid = true;

                // The count check comes first, so the per-entry checks run only when the map holds
                // at most getTagMaxCount entries.
                if (adOption.getTags().size() > adOption.getTagMaxCount()) {
                    valid = false;
                    AdLogger.logWithId(
                            adOption.getAdId(),
                            "Too many tags(" + adOption.getTags() + ">" + adOption.getTagMaxCount() + ")", AdLogType.INFO);
                } else {
                    for (Map.Entry<String, String> entry : adOption.getTags().entrySet()) {
                        // A key must be non-empty and, after trimming, no longer than
                        // getTagKeyMaxLength; the first failure stops the scan.
                        if (StringUtils.isEmpty(entry.getKey()) || entry.getKey().trim().length() > adOption.getTagKeyMaxLength()) {
                            valid = false;
                            AdLogger.logWithId(
                                    adOption.getAdId(),
                                    "Tag key '" + entry.getKey() + "' not valid(max length:" + adOption.getTagKeyMaxLength() + ")", AdLogType.INFO);
                            break;
                        }
                        // Values follow the same rule against getTagValueMaxLength.
                        if (StringUtils.isEmpty(entry.getValue()) || entry.getValue().trim().length() > adOption.getTagValueMaxLength()) {
                            valid = false;
                            AdLogger.logWithId(
                                    adOption.getAdId(),
                                    "Tag value '" + entry.getValue() + "' of key '" + entry.getKey() + "' not valid(max length:" + adOption.getTagValueMaxLength() + ")", AdLogType.INFO);
                            break;
                        }
                    }
                }
                if (valid) {
                    // Valid tags are sent as a single JSON object string produced by fastjson.
                    String value = JSON.toJSONString(adOption.getTags());
                    params.put("tags", value);
                    AdLogger.logWithId(adOption.getAdId(), "upload tags:" + value, AdLogType.INFO);
                } else {
                    AdLogger.logWithId(adOption.getAdId(), "Ignore tags.", AdLogType.INFO);
                }
            }
        }
        // When debug is enabled, the request reports a first time four days before now, formatted
        // yyyy-MM-dd HH:mm:ss in the device locale, and marks itself as debug.
        if (DebugSettings.getInstance().isDebugEnable()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -4);

            params.put("_firstTime", simpleDateFormat.format(new Date(calendar.getTimeInMillis())));
            params.put("isDebug", "true");
        }
        return params;
    }

    @Override
    protected String getApiHost() {
        // The host comes from the option, so each AdOption can target its own domain.
        return adOption.getInterfaceDomain();
    }

    @Override
    protected String getSignKey() {
        return SIGN_KEY;
    }
}
