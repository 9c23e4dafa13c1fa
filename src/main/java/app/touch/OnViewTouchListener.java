package app.touch;

import android.view.MotionEvent;
import android.view.View;

import app.ad.inspect.TouchRecord;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.priv.data.AdViewManager;

/**
 * Records where the user touches an ad view, so that the click track of the ad carries the
 * touch points. It never consumes the touch.
 */
public class OnViewTouchListener implements View.OnTouchListener {
    private final AdItemHandler adItemHandler;
    private TouchRecord record = new TouchRecord();

    public OnViewTouchListener(AdItemHandler adItemHandler) {
        this.adItemHandler = adItemHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                record = new TouchRecord();
                record.setGlobalDownX((int) event.getRawX());
                record.setGlobalDownY((int) event.getRawY());
                record.setLocalDownX((int) event.getX());
                record.setLocalDownY((int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                record.setGlobalUpX((int) event.getRawX());
                record.setGlobalUpY((int) event.getRawY());
                record.setLocalUpX((int) event.getX());
                record.setLocalUpY((int) event.getY());
                record.setViewWidth(v.getWidth());
                record.setViewHeight(v.getHeight());
                record.setUserClick(true);
                if (adItemHandler != null && adItemHandler.getOriginAd() != null && adItemHandler.getAdOptions() != null) {
                    AdViewManager.instance.fillClickLocation(adItemHandler.getOriginAd(), adItemHandler.getAdItem(),
                            adItemHandler.getAdOptions(), record);
                }
                break;
            default:
                break;
        }
        return false;
    }

    public TouchRecord getTouchRecord() {
        return record;
    }
}
