/*
 * Builds tracking URLs by replacing touch-position placeholders in a template with values from a
 * TouchRecord, while UrlBuilder appends its parameters and signs own URLs. Callers chain setters
 * and then call build, which invokes prepareParams. setViewInfo must come before build to have any
 * effect, and without a record every placeholder is removed.
 */
package advert.trackurl;

import android.support.annotation.RestrictTo;

import app.ad.inspect.TouchRecord;
import cn.callalin.android.sdk.advert.track.McTrackType;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackUrlBuilder extends UrlBuilder<TrackUrlBuilder> {

    /**
     * The track type is ignored; only the URL is kept.
     */
    public TrackUrlBuilder(String url, McTrackType trackType) {
        super(url);
    }

    private static final String KEY_MPDA = "__mpda__";
    private static final String KEY_MPDB = "__mpdb__";
    private static final String KEY_MPUA = "__mpua__";
    private static final String KEY_MPUB = "__mpub__";
    private static final String KEY_MDA = "__mda__";
    private static final String KEY_MDB = "__mdb__";
    private static final String KEY_MUA = "__mua__";
    private static final String KEY_MUB = "__mub__";
    private static final String KEY_MPW = "__mpw__";
    private static final String KEY_MPH = "__mph__";

    /**
     * Read only by prepareParams, so it takes effect when build runs, not when it is set.
     */
    private TouchRecord viewInfo;

    @Override
    protected void prepareParams(String url) {
        // Strips the host-info placeholder together with its leading ampersand, so
        // "t?a=1&${hostinfo}" becomes "t?a=1".
        addReplacement("&${hostinfo}", "");

        // Each placeholder gets a coordinate or size from the record, URL-encoded by
        // addReplacement; the local and global down and up points each fill their own key.
        if (viewInfo != null) {
            addReplacement(KEY_MPDA, String.valueOf(viewInfo.getLocalDownX()));
            addReplacement(KEY_MPDB, String.valueOf(viewInfo.getLocalDownY()));
            addReplacement(KEY_MPUA, String.valueOf(viewInfo.getLocalUpX()));
            addReplacement(KEY_MPUB, String.valueOf(viewInfo.getLocalUpY()));
            addReplacement(KEY_MDA, String.valueOf(viewInfo.getGlobalDownX()));
            addReplacement(KEY_MDB, String.valueOf(viewInfo.getGlobalDownY()));
            addReplacement(KEY_MUA, String.valueOf(viewInfo.getGlobalUpX()));
            addReplacement(KEY_MUB, String.valueOf(viewInfo.getGlobalUpY()));
            addReplacement(KEY_MPW, String.valueOf(viewInfo.getViewWidth()));
            addReplacement(KEY_MPH, String.valueOf(viewInfo.getViewHeight()));
        } else {
            // Without a record the placeholders become empty strings, so no literal
            // "__mpda__"-style token is left in the request.
            addReplacement(KEY_MPDA, "");
            addReplacement(KEY_MPDB, "");
            addReplacement(KEY_MPUA, "");
            addReplacement(KEY_MPUB, "");
            addReplacement(KEY_MDA, "");
            addReplacement(KEY_MDB, "");
            addReplacement(KEY_MUA, "");
            addReplacement(KEY_MUB, "");
            addReplacement(KEY_MPW, "");
            addReplacement(KEY_MPH, "");
        }
    }

    /**
     * Accepted only for call chaining; the flag has no effect.
     */
    public TrackUrlBuilder setTrackEnabled(boolean trackEnabled) {
        // 此处不作任何处理。
        return this;
    }

    public TrackUrlBuilder setTrackType(McTrackType trackType) {
        // 此处不作任何处理。
        return this;
    }

    public TrackUrlBuilder setViewInfo(TouchRecord viewInfo) {
        this.viewInfo = viewInfo;
        return this;
    }

    /**
     * Writes the base class's protected url directly, so it must be called before build to change
     * the result.
     */
    public TrackUrlBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
