package cn.callalin.kaka.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * All reminder records of the three kinds, kept as JSON in the "kaka_remind" preferences.
 */
public class RemindGroup {

    private static final String SHARE_NAME = "kaka_remind";

    private final Context context;
    private final List<InsuranceRecord> insuranceRecords = new ArrayList<InsuranceRecord>();
    private final List<MaintenanceRecord> maintenanceRecords = new ArrayList<MaintenanceRecord>();
    private final List<InspectionRecord> inspectionRecords = new ArrayList<InspectionRecord>();

    RemindGroup(Context context) {
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        read(sp.getString("insurance", null), insuranceRecords, InsuranceRecord.class);
        read(sp.getString("maintenance", null), maintenanceRecords, MaintenanceRecord.class);
        read(sp.getString("inspection", null), inspectionRecords, InspectionRecord.class);
    }

    private static <T extends RemindRecord> void read(String json, List<T> list, Class<T> type) {
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                T r = type.newInstance();
                r.fromJson(array.getJSONObject(i));
                list.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String write(List<? extends RemindRecord> list) {
        JSONArray array = new JSONArray();
        try {
            for (RemindRecord r : list) {
                array.put(r.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public synchronized void save() {
        context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit()
                .putString("insurance", write(insuranceRecords))
                .putString("maintenance", write(maintenanceRecords))
                .putString("inspection", write(inspectionRecords))
                .commit();
    }

    public List<InsuranceRecord> getInsuranceRecords() {
        return insuranceRecords;
    }

    public List<MaintenanceRecord> getMaintenanceRecords() {
        return maintenanceRecords;
    }

    public List<InspectionRecord> getInspectionRecords() {
        return inspectionRecords;
    }

    private static <T extends RemindRecord> T find(List<T> list, String id) {
        for (T r : list) {
            if (id != null && id.equals(r.getId())) {
                return r;
            }
        }
        return null;
    }

    public InsuranceRecord getInsuranceRecord(String id) {
        return find(insuranceRecords, id);
    }

    public MaintenanceRecord getMaintenanceRecord(String id) {
        return find(maintenanceRecords, id);
    }

    public InspectionRecord getInspectionRecord(String id) {
        return find(inspectionRecords, id);
    }

    private static <T extends RemindRecord> void put(List<T> list, T record) {
        record.ensureId();
        for (int i = 0; i < list.size(); i++) {
            if (record.getId().equals(list.get(i).getId())) {
                list.set(i, record);
                return;
            }
        }
        list.add(record);
    }

    /** Adds the record, or replaces the stored one with the same id, and saves. */
    public synchronized void saveRecord(RemindRecord record) {
        if (record instanceof InsuranceRecord) {
            put(insuranceRecords, (InsuranceRecord) record);
        } else if (record instanceof MaintenanceRecord) {
            put(maintenanceRecords, (MaintenanceRecord) record);
        } else if (record instanceof InspectionRecord) {
            put(inspectionRecords, (InspectionRecord) record);
        }
        save();
    }

    public synchronized void removeRecord(RemindRecord record) {
        insuranceRecords.remove(record);
        maintenanceRecords.remove(record);
        inspectionRecords.remove(record);
        save();
    }
}
