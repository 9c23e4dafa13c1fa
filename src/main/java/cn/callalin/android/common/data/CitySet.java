/*
 * A named list of city names that can be passed through a Parcel or serialized. In the Parcel the
 * name comes first, then an int count, then that many strings. writeToParcel writes a count of 0
 * for a null or empty list, and the Parcel constructor then leaves cities null. So an empty list
 * comes back as null. CREATOR is supplied by CitySetCreator.
 */
package cn.callalin.android.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.common.util.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CitySet implements Parcelable, Serializable {

    private String name;

    private List cities;

    public CitySet() {

    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setCities(List cities) {
        this.cities = cities;
    }

    public final List getCities() {
        return cities;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side requires changing the
     * other.
     */
    CitySet(Parcel in) {
        name = in.readString();

        int size = in.readInt();
        if (size > 0) {
            cities = new ArrayList();

            for (int i = 0; i < size; i++) {
                String city = in.readString();
                cities.add(city);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For name "Hebei" with cities [a, b] the result is "Hebei:[a, b]"; null fields print as
        // "null".
        sb.append(name).append(":").append(cities);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);

        if (NetUtils.isEmpty(cities)) {
            dest.writeInt(0);
        } else {
            dest.writeInt(cities.size());
            // Each element must be a String, or this cast fails with ClassCastException while
            // writing.
            for (String city : (List<String>) cities) {
                dest.writeString(city);
            }
        }
    }

    public static final Parcelable.Creator CREATOR = new CitySetCreator();
}
