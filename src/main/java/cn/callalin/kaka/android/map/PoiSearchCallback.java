package cn.callalin.kaka.android.map;

import com.baidu.mapapi.MKPoiResult;

/** Told the answer of a place search (error 0 = found). */
public interface PoiSearchCallback {

    void onGetPoiResult(MKPoiResult result, int error);
}
