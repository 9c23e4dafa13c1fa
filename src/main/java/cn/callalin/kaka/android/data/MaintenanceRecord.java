package cn.callalin.kaka.android.data;

import org.json.JSONException;
import org.json.JSONObject;

/** A maintenance reminder (type 3355532): also the mileage of the next service. */
public class MaintenanceRecord extends RemindRecord {

    private String nextMileage;

    public String getNextMileage() {
        return nextMileage;
    }

    public void setNextMileage(String nextMileage) {
        this.nextMileage = nextMileage;
    }

    public MaintenanceRecord copy() {
        MaintenanceRecord r = new MaintenanceRecord();
        copyTo(r);
        r.nextMileage = nextMileage;
        return r;
    }

    public boolean sameAs(MaintenanceRecord r) {
        return super.sameAs(r) && eq(nextMileage, r.nextMileage);
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("mileage", nextMileage);
    }

    @Override
    void fromJson(JSONObject o) {
        super.fromJson(o);
        nextMileage = o.optString("mileage", null);
    }
}
