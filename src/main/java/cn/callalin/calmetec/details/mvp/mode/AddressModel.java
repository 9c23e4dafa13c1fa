package cn.callalin.calmetec.details.mvp.mode;

import cn.callalin.calmetec.entity.WeiZhang;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;

/**
 * 违章详情页的地点信息：地址、危险程度、坐标、所在城市
 */
public class AddressModel {

    private final int fromType;
    private String address;
    private String text;
    private String weizhangCity;
    private int danger;
    private double longitude;
    private double latitude;

    public AddressModel(int fromType) {
        this.fromType = fromType;
    }

    public void initData(WeizhangRecordModel record) {
        if (record == null) {
            return;
        }
        address = record.getAddress();
        text = record.getReason();
        weizhangCity = record.getWeizhangCity();
        danger = record.getDanger();
        longitude = record.getLongitude();
        latitude = record.getLatitude();
    }

    public void initData(WeiZhang weiZhang) {
        if (weiZhang == null) {
            return;
        }
        address = weiZhang.getAddress();
        text = weiZhang.getAddress();
        weizhangCity = weiZhang.getCityName();
        danger = weiZhang.getDanger();
    }

    public int getFromType() {
        return fromType;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 地图标注的文字
     */
    public String getText() {
        return text;
    }

    public String getWeizhangCity() {
        return weizhangCity;
    }

    public int getDanger() {
        return danger;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
