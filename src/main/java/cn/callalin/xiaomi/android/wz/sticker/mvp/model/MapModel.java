/*
 * Plain state holder for the sticker map, keeping the location holder, the sticker and parking
 * lists, and a FlagType with the values OWN, STICK, CLEAR, PARKING and HIDE_POP.
 */
package cn.callalin.xiaomi.android.wz.sticker.mvp.model;

import android.support.annotation.NonNull;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.xiaomi.android.wz.sticker.model.StickerModel;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import stickermap.LocationHolder;

public class MapModel implements BaseModel {

    private LocationHolder locationHolder;
    private List<StickerModel> sticks;
    private List<PoiInfo> parkingList;
    private FlagType type;

    /**
     * Type and location holder are marked NonNull and set at construction; the sticker and parking
     * lists stay null until their setters are called, so readers must check for null.
     */
    public MapModel(@NonNull FlagType type, @NonNull LocationHolder locationHolder) {
        setType(type);
        setLocationHolder(locationHolder);
    }

    public LocationHolder getLocationHolder() {
        return locationHolder;
    }

    public void setLocationHolder(LocationHolder locationHolder) {
        this.locationHolder = locationHolder;
    }

    public List<StickerModel> getSticks() {
        return sticks;
    }

    public void setSticks(List<StickerModel> sticks) {
        this.sticks = sticks;
    }

    public List<PoiInfo> getParkingList() {
        return parkingList;
    }

    public void setParkingList(List<PoiInfo> parkingList) {
        this.parkingList = parkingList;
    }

    public FlagType getType() {
        return type;
    }

    public void setType(FlagType type) {
        this.type = type;
    }

    public enum FlagType {
        OWN, STICK, CLEAR, PARKING, HIDE_POP
    }
}
