package cn.callalin.mishu.android.data;

import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.callalin.android.common.store.WeizhangInfo;

import java.util.List;

/**
 * A car of the mishu app: plate (prefix + six characters), model, the city whose bureau is
 * queried, engine/frame numbers and owner, and its last violation record.
 */
public class Car2 {

    private String numberPrefix;
    private String number;
    private String brand;
    private String brandCode;
    private String model;
    private String modelCode;
    private String description;
    private String imagePath;
    private String imageUrl;
    private String city;
    private String cityCode;
    private String engineNo;
    private String frameNo;
    private String ownerName;
    private boolean isNew;
    private boolean dirty = true;
    private CarRecord record;
    private transient Drawable image;

    /** The full plate, prefix and number. */
    public String getCarNumber() {
        return (numberPrefix == null ? "" : numberPrefix) + (number == null ? "" : number);
    }

    /** Sets the plate number without its prefix. */
    public void setCarNumber(String number) {
        if (!eq(this.number, number)) {
            dirty = true;
        }
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberPrefix() {
        return numberPrefix;
    }

    public void setNumberPrefix(String numberPrefix) {
        if (!eq(this.numberPrefix, numberPrefix)) {
            dirty = true;
        }
        this.numberPrefix = numberPrefix;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
        this.brandCode = brand;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
        this.modelCode = model;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Forgets the model details of the previous choice. */
    public void clearDetails() {
        description = null;
        imagePath = null;
        imageUrl = null;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void clearImage() {
        image = null;
    }

    /** The model picture from the bundled assets, or null. */
    public Drawable getImage() {
        if (image == null && imagePath != null && MyApplication.getInstance() != null) {
            image = MyApplication.getInstance().loadDrawable(imagePath);
        }
        return image;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        if (!eq(this.city, city)) {
            dirty = true;
        }
        this.city = city;
        this.cityCode = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        if (!eq(this.engineNo, engineNo)) {
            dirty = true;
        }
        this.engineNo = engineNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        if (!eq(this.frameNo, frameNo)) {
            dirty = true;
        }
        this.frameNo = frameNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        if (!eq(this.ownerName, ownerName)) {
            dirty = true;
        }
        this.ownerName = ownerName;
    }

    /** The model's code (the chosen type). */
    public String getRegulationCode() {
        return modelCode;
    }

    /** The model's name: brand and type. */
    public String getRegulationName() {
        if (brand == null) {
            return null;
        }
        return model == null ? brand : brand + " " + model;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /** The query inputs changed since the violations were last fetched. */
    public boolean needsRefresh() {
        return dirty || record == null;
    }

    public void markRefreshed() {
        dirty = false;
    }

    public CarRecord getRecord() {
        return record;
    }

    public void setRecord(CarRecord record) {
        this.record = record;
    }

    /** The violations of the last record (empty without one). */
    public List getViolations() {
        return record == null ? new java.util.ArrayList() : record.getItems();
    }

    public Car2 copy() {
        Car2 c = new Car2();
        c.numberPrefix = numberPrefix;
        c.number = number;
        c.brand = brand;
        c.brandCode = brandCode;
        c.model = model;
        c.modelCode = modelCode;
        c.description = description;
        c.imagePath = imagePath;
        c.imageUrl = imageUrl;
        c.city = city;
        c.cityCode = cityCode;
        c.engineNo = engineNo;
        c.frameNo = frameNo;
        c.ownerName = ownerName;
        c.isNew = isNew;
        c.dirty = dirty;
        c.record = record;
        return c;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Cars are the same car when their plates are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Car2 && getCarNumber().equals(((Car2) o).getCarNumber());
    }

    @Override
    public int hashCode() {
        return getCarNumber().hashCode();
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("prefix", numberPrefix).put("number", number).put("brand", brand).put("model", model)
                .put("description", description).put("image", imagePath).put("city", city)
                .put("engine", engineNo).put("frame", frameNo).put("owner", ownerName).put("dirty", dirty);
        if (record != null) {
            JSONArray items = new JSONArray();
            for (Object item : record.getItems()) {
                WeizhangInfo w = (WeizhangInfo) item;
                items.put(new JSONObject().put("time", w.getTime()).put("place", w.getPlace())
                        .put("reason", w.getReason()).put("score", w.getScore()).put("punish", w.getPunish()));
            }
            o.put("record", items).put("recordTime", record.getTime());
        }
        return o;
    }

    static Car2 fromJson(JSONObject o) {
        Car2 c = new Car2();
        c.numberPrefix = o.optString("prefix", null);
        c.number = o.optString("number", null);
        c.setBrand(o.optString("brand", null));
        c.setModel(o.optString("model", null));
        c.description = o.optString("description", null);
        c.imagePath = o.optString("image", null);
        c.setCity(o.optString("city", null));
        c.engineNo = o.optString("engine", null);
        c.frameNo = o.optString("frame", null);
        c.ownerName = o.optString("owner", null);
        c.dirty = o.optBoolean("dirty", true);
        JSONArray items = o.optJSONArray("record");
        if (items != null) {
            CarRecord r = new CarRecord();
            r.setTime(o.optLong("recordTime"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject w = items.optJSONObject(i);
                WeizhangInfo info = new WeizhangInfo();
                info.setTime(w.optString("time"));
                info.setPlace(w.optString("place"));
                info.setReason(w.optString("reason"));
                info.setScore(w.optInt("score"));
                info.setPunish(w.optInt("punish"));
                r.getItems().add(info);
            }
            c.record = r;
        }
        return c;
    }
}
