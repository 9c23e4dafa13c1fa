package cn.callalin.drunkremind.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * A used car: its model (brand / series / model ids and names), board date "yyyy-MM", mileage in
 * km, city, price in yuan, seller and state. Parcelled as one JSON string.
 */
public class CarInfo implements Parcelable {
    public String id;
    public String title;
    public String carNo;
    public String dataSource;
    public Integer brand;
    public String brandName;
    public Integer series;
    public String seriesName;
    public Integer model;
    public String modelName;
    public String year;
    public String boardTime;
    public Integer mileage;
    public Integer city;
    public String cityName;
    public Float price;
    public String reason;
    public CarImage image;
    public MerchantInfo merchantInfo;
    public List<CarLabel> labels;

    public CarInfo() {
    }

    public String getDisplayShortName() {
        StringBuilder sb = new StringBuilder();
        if (seriesName != null) {
            sb.append(seriesName);
        }
        if (year != null && year.length() > 0) {
            sb.append(' ').append(year).append("款");
        }
        if (modelName != null) {
            sb.append(' ').append(modelName);
        }
        return sb.toString().trim();
    }

    public Integer getBoardTimeYear() {
        return boardTimePart(0);
    }

    public Integer getBoardTimeMonth() {
        return boardTimePart(1);
    }

    private Integer boardTimePart(int index) {
        if (boardTime == null) {
            return null;
        }
        String[] parts = boardTime.split("-");
        if (parts.length <= index) {
            return null;
        }
        try {
            return Integer.valueOf(parts[index].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), CarInfo.class);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };
}
