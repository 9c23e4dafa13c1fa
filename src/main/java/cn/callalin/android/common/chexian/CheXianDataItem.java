package cn.callalin.android.common.chexian;

import android.os.Parcel;
import android.os.Parcelable;

/** One priced insurance package of a quote. */
public class CheXianDataItem implements Parcelable {
    private final String name;
    private final int price;
    private final int originalPrice;
    private final String detail;

    public CheXianDataItem(String name, int price, int originalPrice, String detail) {
        this.name = name;
        this.price = price;
        this.originalPrice = originalPrice;
        this.detail = detail;
    }

    CheXianDataItem(Parcel in) {
        name = in.readString();
        price = in.readInt();
        originalPrice = in.readInt();
        detail = in.readString();
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(price);
        dest.writeInt(originalPrice);
        dest.writeString(detail);
    }

    public static final Parcelable.Creator<CheXianDataItem> CREATOR = new Parcelable.Creator<CheXianDataItem>() {
        @Override
        public CheXianDataItem createFromParcel(Parcel source) {
            return new CheXianDataItem(source);
        }

        @Override
        public CheXianDataItem[] newArray(int size) {
            return new CheXianDataItem[size];
        }
    };
}
