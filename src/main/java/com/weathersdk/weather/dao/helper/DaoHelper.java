package com.weathersdk.weather.dao.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import unnamed.WeatherDbConverter;

/**
 * The weather cache in the SQLite database "weather.db": one row per city id, holding the stored
 * beans (WeatherDbConverter's DbWeatherResultBean) as JSON.
 */
public class DaoHelper {
    private static DaoHelper instance;
    private final Context context;
    private final Gson gson = new Gson();
    private SQLiteOpenHelper openHelper;

    private DaoHelper(Context context) {
        this.context = context;
    }

    /**
     * One helper for the application's context.
     */
    public static synchronized DaoHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DaoHelper(appContext);
        }
        return instance;
    }

    public synchronized void initDao() {
        if (openHelper == null) {
            openHelper = new SQLiteOpenHelper(context, "weather.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE weather_result (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " city_id INTEGER UNIQUE, data TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * Stores the result as the weather of the city the service answered for (the asked city's id
     * when the answer has none), replacing what was stored for it.
     */
    public void saveResult(WeatherResultBean result, CityInfo city) {
        ContentValues values = new ContentValues();
        values.put("city_id", result.getCityId() != 0 || city == null ? result.getCityId() : city.getCityId());
        values.put("data", gson.toJson(WeatherDbConverter.toDbBean(result)));
        openHelper.getWritableDatabase().insertWithOnConflict("weather_result", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored weather of the city's id, or null.
     */
    public DbWeatherResultBean returnQueryDataByCity(CityInfo city) {
        if (city == null) return null;
        Cursor cursor = openHelper.getReadableDatabase().query("weather_result", new String[]{"_id", "data"},
                "city_id = ?", new String[]{String.valueOf(city.getCityId())}, null, null, null);
        try {
            if (!cursor.moveToFirst()) return null;
            DbWeatherResultBean bean = gson.fromJson(cursor.getString(1), DbWeatherResultBean.class);
            bean.setId(cursor.getLong(0));
            return bean;
        } finally {
            cursor.close();
        }
    }

    public void delete(DbWeatherResultBean bean) {
        openHelper.getWritableDatabase().delete("weather_result", "_id = ?", new String[]{String.valueOf(bean.getId())});
    }
}
