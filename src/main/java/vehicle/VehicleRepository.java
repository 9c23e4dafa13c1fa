package vehicle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleEntity;

/**
 * The user's cars and the per-city query inputs entered for them, kept in a local SQLite store.
 * A car is keyed by plate number and plate type; its other fields are stored as JSON. Also maps a
 * plate prefix (e.g. "京A") to its city name from the asset vehicle/plate_city.txt.
 */
public class VehicleRepository {

    private static final String DB_NAME = "vehicle.db";
    private static final int DB_VERSION = 1;
    private static final String T_VEHICLE = "t_vehicle";
    private static final String T_CITY_INPUT = "t_city_input";
    private static final String PLATE_CITY_ASSET = "vehicle/plate_city.txt";

    private static volatile VehicleRepository instance;

    private final DbHelper dbHelper;
    private Map<String, String> plateCities;

    public static VehicleRepository getInstance() {
        if (instance == null) {
            synchronized (VehicleRepository.class) {
                if (instance == null) {
                    instance = new VehicleRepository(CallalinConfig.getContext());
                }
            }
        }
        return instance;
    }

    private VehicleRepository(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    // ------------------------------------------------------------------ cars

    public synchronized List<VehicleEntity> getVehicles() {
        List<VehicleEntity> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(T_VEHICLE, new String[]{"_id", "json"},
                null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(toEntity(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<VehicleEntity> listVehicles() {
        return getVehicles();
    }

    public List<VehicleEntity> queryAllVehicles() {
        return getVehicles();
    }

    public synchronized VehicleEntity findVehicle(String carNo, String carType) {
        if (carNo == null) {
            return null;
        }
        Cursor cursor = dbHelper.getReadableDatabase().query(T_VEHICLE, new String[]{"_id", "json"},
                "carno=? AND car_type=?", new String[]{carNo, nonNull(carType)}, null, null, null);
        try {
            return cursor.moveToFirst() ? toEntity(cursor.getLong(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    public VehicleEntity getVehicle(String carNo, String carType) {
        return findVehicle(carNo, carType);
    }

    public boolean hasCar(String carNo, String carType) {
        return findVehicle(carNo, carType) != null;
    }

    /**
     * Inserts the car, or replaces the stored one with the same plate number and type.
     */
    public synchronized void saveVehicle(VehicleEntity vehicle) {
        if (vehicle == null || TextUtils.isEmpty(vehicle.getCarno())) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            writeVehicle(db, vehicle);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateVehicle(VehicleEntity vehicle) {
        saveVehicle(vehicle);
    }

    public synchronized void saveVehicles(List<VehicleEntity> vehicles) {
        if (vehicles == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (VehicleEntity vehicle : vehicles) {
                if (vehicle != null && !TextUtils.isEmpty(vehicle.getCarno())) {
                    writeVehicle(db, vehicle);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Saves the car and replaces its query inputs for each of the given cities with the inputs
     * that belong to that city.
     */
    public synchronized void saveVehicle(VehicleEntity vehicle, List<String> cityCodes, List<CityInputEntity> inputs) {
        if (vehicle == null || TextUtils.isEmpty(vehicle.getCarno())) {
            return;
        }
        String carNo = vehicle.getCarno();
        String carType = nonNull(vehicle.getCarType());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            writeVehicle(db, vehicle);
            if (cityCodes != null) {
                for (String cityCode : cityCodes) {
                    db.delete(T_CITY_INPUT, "carno=? AND car_type=? AND city_code=?",
                            new String[]{carNo, carType, nonNull(cityCode)});
                }
            }
            if (inputs != null) {
                for (CityInputEntity input : inputs) {
                    ContentValues values = new ContentValues();
                    values.put("carno", carNo);
                    values.put("car_type", carType);
                    values.put("city_code", nonNull(input.getCityCode()));
                    values.put("city_name", input.getCityName());
                    values.put("input_name", input.getInputName());
                    values.put("input_value", input.getInputValue());
                    db.insert(T_CITY_INPUT, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Form used by EditCarInfoDialog: saves the car and replaces its inputs for the cities the
     * given inputs belong to.
     */
    public void saveVehicle(VehicleEntity vehicle, List<CityInputEntity> inputs) {
        List<String> cityCodes = new ArrayList<>();
        if (inputs != null) {
            for (CityInputEntity input : inputs) {
                if (!cityCodes.contains(input.getCityCode())) {
                    cityCodes.add(input.getCityCode());
                }
            }
        }
        saveVehicle(vehicle, cityCodes, inputs);
    }

    /**
     * Removes the car and all query inputs stored for it.
     */
    public synchronized void deleteVehicle(String carNo, String carType) {
        if (carNo == null) {
            return;
        }
        String[] args = {carNo, nonNull(carType)};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(T_VEHICLE, "carno=? AND car_type=?", args);
        db.delete(T_CITY_INPUT, "carno=? AND car_type=?", args);
    }

    // ------------------------------------------------------------------ city inputs

    public synchronized List<CityInputEntity> getCityInputs(String carNo, String carType, String cityCode) {
        List<CityInputEntity> list = new ArrayList<>();
        if (carNo == null) {
            return list;
        }
        Cursor cursor = dbHelper.getReadableDatabase().query(T_CITY_INPUT,
                new String[]{"city_code", "city_name", "input_name", "input_value"},
                "carno=? AND car_type=? AND city_code=?", new String[]{carNo, nonNull(carType), nonNull(cityCode)},
                null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                CityInputEntity input = new CityInputEntity();
                input.setCarno(carNo);
                input.setCarType(carType);
                input.setCityCode(cursor.getString(0));
                input.setCityName(cursor.getString(1));
                input.setInputName(cursor.getString(2));
                input.setInputValue(cursor.getString(3));
                list.add(input);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<CityInputEntity> getSavedInputs(String carNo, String carType, String cityCode) {
        return getCityInputs(carNo, carType, cityCode);
    }

    /** The plate last saved with query inputs for the city, null when none. */
    public synchronized String getLastInputCarno(String cityCode) {
        Cursor cursor = dbHelper.getReadableDatabase().query(T_CITY_INPUT, new String[]{"carno"},
                "city_code=?", new String[]{nonNull(cityCode)}, null, null, "_id DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // ------------------------------------------------------------------ plate prefix -> city

    /**
     * City name for a plate prefix of province character plus letter ("粤B" gives "深圳"); longer
     * input is cut to two characters. Empty when the prefix is unknown.
     */
    public String getCityCodeByPlate(String platePrefix) {
        if (platePrefix == null || platePrefix.length() < 2) {
            return "";
        }
        String name = loadPlateCities().get(platePrefix.substring(0, 2).toUpperCase());
        return name == null ? "" : name;
    }

    public String getCityName(String platePrefix) {
        return getCityCodeByPlate(platePrefix);
    }

    public String getCityNameByPrefix(String platePrefix) {
        return getCityCodeByPlate(platePrefix);
    }

    public String findAreaByPrefix(String platePrefix) {
        return getCityCodeByPlate(platePrefix);
    }

    /** Name used by EditCarInfoDialog (as CalmetecDB): the city name of a plate prefix. */
    public String getCityId(String platePrefix) {
        return getCityCodeByPlate(platePrefix);
    }

    /** Name used by EditCarInfoDialog (as CalmetecDB): the saved city inputs. */
    public List<CityInputEntity> getInputs(String carNo, String carType, String cityCode) {
        return getCityInputs(carNo, carType, cityCode);
    }

    private synchronized Map<String, String> loadPlateCities() {
        if (plateCities != null) {
            return plateCities;
        }
        Map<String, String> map = new HashMap<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    CallalinConfig.getContext().getAssets().open(PLATE_CITY_ASSET), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // "京=北京" covers every letter of the province; "粤B=深圳" one prefix.
                    int eq = line.indexOf('=');
                    if (eq <= 0) {
                        continue;
                    }
                    String key = line.substring(0, eq).trim();
                    String city = line.substring(eq + 1).trim();
                    if (key.length() == 1) {
                        for (char c = 'A'; c <= 'Z'; c++) {
                            map.put(key + c, city);
                        }
                    } else {
                        map.put(key, city);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // Without the table no prefix is known.
        }
        plateCities = map;
        return map;
    }

    // ------------------------------------------------------------------ storage

    private void writeVehicle(SQLiteDatabase db, VehicleEntity vehicle) {
        String carNo = vehicle.getCarno();
        String carType = nonNull(vehicle.getCarType());
        JSONObject json = (JSONObject) JSON.toJSON(vehicle);
        json.remove("id");
        ContentValues values = new ContentValues();
        values.put("carno", carNo);
        values.put("car_type", carType);
        values.put("json", json.toJSONString());
        int updated = db.update(T_VEHICLE, values, "carno=? AND car_type=?", new String[]{carNo, carType});
        if (updated == 0) {
            db.insert(T_VEHICLE, null, values);
        }
    }

    private static VehicleEntity toEntity(long id, String json) {
        JSONObject object = JSON.parseObject(json);
        if (object == null) {
            object = new JSONObject();
        }
        object.put("id", id);
        return object.toJavaObject(VehicleEntity.class);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_VEHICLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, carno TEXT NOT NULL,"
                    + " car_type TEXT NOT NULL, json TEXT, UNIQUE(carno, car_type))");
            db.execSQL("CREATE TABLE " + T_CITY_INPUT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, carno TEXT NOT NULL,"
                    + " car_type TEXT NOT NULL, city_code TEXT, city_name TEXT, input_name TEXT, input_value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
