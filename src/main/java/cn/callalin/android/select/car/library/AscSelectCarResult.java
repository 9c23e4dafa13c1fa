package cn.callalin.android.select.car.library;

import java.io.Serializable;

/**
 * The car picked: brand, series and (unless picking stopped at the series) model. An id of 0 with
 * the name "不限" stands for an "all" row.
 */
public class AscSelectCarResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private long brandId;
    private String brandName;
    private String brandLogo;
    private long serialId;
    private String serialName;
    private String serialLogo;
    private long carId;
    private String carName;
    private String carYear;
    private long price;
    private int clickPosition = -1;

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public long getSerialId() {
        return serialId;
    }

    public void setSerialId(long serialId) {
        this.serialId = serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getSerialLogo() {
        return serialLogo;
    }

    public void setSerialLogo(String serialLogo) {
        this.serialLogo = serialLogo;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    /** Guide price in yuan, 0 when unknown. */
    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /** Series and model in one line, e.g. "宝来 2019款 1.5L 手动舒适型". */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        if (serialName != null) {
            sb.append(serialName);
        }
        if (carName != null && carName.length() > 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (carYear != null && carYear.length() > 0) {
                sb.append(carYear).append("款 ");
            }
            sb.append(carName);
        }
        return sb.toString();
    }
}
