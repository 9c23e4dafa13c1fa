package remote;

import java.util.List;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * A page of used cars: the total matching and the cars of this page; showAd tells whether the
 * list may carry an ad row.
 */
public class CarListResult {
    public int total;
    public boolean showAd;
    public List<CarInfo> itemList;
}
