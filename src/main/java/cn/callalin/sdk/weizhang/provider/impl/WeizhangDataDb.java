package cn.callalin.sdk.weizhang.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.sdk.weizhang.cityrule.CityRuleData;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProvider;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProviderFactory;

/**
 * The violation SDK's local data in the app's SQLite database "weizhang_data.db": city query rules,
 * one JSON row per city code. {@link #init()} opens it and makes it the SDK's data provider.
 */
public class WeizhangDataDb implements WeizhangDataProvider {
    private static final String TAG = "WeizhangDataDb";
    private static final String DB_NAME = "weizhang_data.db";
    private static final String TABLE = "city_rule";

    private static final WeizhangDataDb INSTANCE = new WeizhangDataDb();

    private SQLiteOpenHelper helper;

    public static WeizhangDataDb getInstance() {
        return INSTANCE;
    }

    private WeizhangDataDb() {
    }

    public synchronized void init() {
        if (helper == null) {
            Context context = CallalinConfig.getContext();
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (city_code TEXT PRIMARY KEY, json TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helper.getWritableDatabase();
        }
        WeizhangDataProviderFactory.setProvider(this);
    }

    @Override
    public synchronized CityRuleData getCityRule(String cityCode) {
        if (helper == null || TextUtils.isEmpty(cityCode)) {
            return null;
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"},
                "city_code = ?", new String[]{cityCode}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new CityRuleData(cursor.getString(0));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e);
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    public CityRuleData getCityRuleData(String cityCode) {
        return getCityRule(cityCode);
    }

    @Override
    public synchronized void saveCityRule(CityRuleData data) {
        if (helper == null || data == null || TextUtils.isEmpty(data.getCityCode())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("city_code", data.getCityCode());
        values.put("json", data.toJson());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
