package cn.callalin.android.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds CitySets from parcels. */
class CitySetCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new CitySet(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CitySet[size];
    }
}
