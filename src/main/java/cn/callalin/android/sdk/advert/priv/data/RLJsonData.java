package cn.callalin.android.sdk.advert.priv.data;

import java.io.Serializable;

/**
 * The "data" of the ad server's cp.htm answer for a slot size; the JSON is mapped onto it as is.
 */
public class RLJsonData implements Serializable {
    private static final long serialVersionUID = 1L;
}
