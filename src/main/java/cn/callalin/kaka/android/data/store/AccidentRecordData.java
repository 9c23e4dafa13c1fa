package cn.callalin.kaka.android.data.store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One accident record: when and where, the other party, notes, and the photos, videos and audio
 * clips taken for it (file paths on the SD card).
 */
public class AccidentRecordData {

    private String id;
    private long time = System.currentTimeMillis();
    private String location;
    private String carNumber;
    private String otherCarNumber;
    private String otherPhone;
    private String description;
    private List<String> photoPaths = new ArrayList<String>();
    private List<String> videoPaths = new ArrayList<String>();
    private List<String> audioPaths = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getOtherCarNumber() {
        return otherCarNumber;
    }

    public void setOtherCarNumber(String otherCarNumber) {
        this.otherCarNumber = otherCarNumber;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    public List<String> getVideoPaths() {
        return videoPaths;
    }

    public List<String> getAudioPaths() {
        return audioPaths;
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id).put("time", time).put("location", location).put("car", carNumber)
                .put("otherCar", otherCarNumber).put("otherPhone", otherPhone)
                .put("description", description)
                .put("photos", new JSONArray(photoPaths)).put("videos", new JSONArray(videoPaths))
                .put("audios", new JSONArray(audioPaths));
        return o;
    }

    static AccidentRecordData fromJson(JSONObject o) {
        AccidentRecordData d = new AccidentRecordData();
        d.id = o.optString("id", null);
        d.time = o.optLong("time");
        d.location = o.optString("location", null);
        d.carNumber = o.optString("car", null);
        d.otherCarNumber = o.optString("otherCar", null);
        d.otherPhone = o.optString("otherPhone", null);
        d.description = o.optString("description", null);
        read(o.optJSONArray("photos"), d.photoPaths);
        read(o.optJSONArray("videos"), d.videoPaths);
        read(o.optJSONArray("audios"), d.audioPaths);
        return d;
    }

    private static void read(JSONArray a, List<String> list) {
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                list.add(a.optString(i));
            }
        }
    }
}
