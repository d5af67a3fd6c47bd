/*
 * Keeps the city list in WeatherPrefs as an ordered JSON array of string keys under
 * "key_weather_city_ids", plus one JSON object per city stored under its own key. A key is the
 * numeric city id, with "auto" appended for the located city, as toCityKey builds it. saveAutoCity
 * swaps the located city's key in place, saveCity and addCityId write the parts, and loadCityList
 * reads the keys back in order and parses each object. getCurrentCity prefers the live location
 * bundle and falls back to the first stored city.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.weathersdk.weather.domain.model.city.CityInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市存储
 */
public final class CityStorage {

    /**
     * Stores a copy holding only the id and name, so other fields of the given city are not
     * persisted here. The previous located id, kept under "key_weather_auto_city_id", is how its
     * old key is found and replaced.
     */
    public static void saveAutoCity(Context context, CityInfo city) {
        if(city != null) {
            CityInfo autoCity = new CityInfo(city.getCityId(), city.getName());
            autoCity.setAutoLocation(true);

            //保存定位城市ID + auto 作为key
            String newKey = autoCity.getCityId() + "auto";
            // Example: with list ["101","200auto","300"], old id 200 and new id 555, index 1 is
            // removed and "555auto" is inserted there, giving ["101","555auto","300"], so the
            // located city keeps its position.
            if (hasAutoCity(context)) { //之前有定位城市保存，需要替换该ID在城市id列表的位置
                long oldCityId= WeatherPrefs.getLong(context, "key_weather_auto_city_id", -1);
                String oldKey = oldCityId + "auto";
                Set<String> cityIds;
                try {
                    cityIds = loadCityIds(context);
                    List<String> list = new LinkedList<>(cityIds);
                    int index = list.indexOf(oldKey);
                    // If the old key is absent, the new key goes to the end of the list.
                    if (index == -1) {
                        index = list.size();
                    } else {
                        list.remove(index);
                    }
                    list.add(index, newKey);

                    // Re-adding to the LinkedHashSet drops duplicates, so if newKey already
                    // appeared elsewhere only its first position survives.
                    cityIds.clear();
                    cityIds.addAll(list);
                    WeatherPrefs.putString(context, "key_weather_city_ids", new JSONArray(cityIds).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                addCityId(context, newKey);
            }
            saveCity(context, autoCity, newKey);
            WeatherPrefs.putLong(context, "key_weather_auto_city_id", city.getCityId());
            FlagPrefs.putBoolean(context, "key_weather_auto_location", true);
        }
    }

    /**
     *是否有自动定位的城市
     */
    public static boolean hasAutoCity(Context context) {
        // -1 means no located city; any other stored id, including 0, counts as present.
        long id = WeatherPrefs.getLong(context, "key_weather_auto_city_id", -1);
        return id != -1;
    }


    public static void saveCityList(Context context, List<CityInfo> list) {
        //key set判重
        Set<String> cityIds = new LinkedHashSet<String>();
        for(CityInfo city : list)   {
            String cityKey= city.isAutoLocation() ? city.getCityId() + "auto" : city.getCityId() + "";
            cityIds.add(cityKey);
        }
        JSONArray array = new JSONArray(cityIds);
        WeatherPrefs.putString(context, "key_weather_city_ids", array.toString());
    }

    /**
     * 从缓存中读取城市集合
     */
    public static List<CityInfo> loadCityList(Context context) {
        Set<String> cityIds = loadCityIds(context);
        List<CityInfo> cityDatas = new ArrayList<>();
        // Each key is also the preference key of that city's JSON, and an entry that fromJson
        // cannot parse is still added as null.
        for(String cityId : cityIds) {
            String cityJson = WeatherPrefs.getString(context, cityId);
            CityInfo data = fromJson(cityJson);
            cityDatas.add(data);
        }
        return cityDatas;
    }

    public static CityInfo getCurrentCity(Context context) {
        LocationProvider provider = LocationProvider.getInstance();
        CityInfo data;
        // Without a location source or bundle, the first stored city in list order is used, or
        // null when the list is empty.
        if (provider.locationSource == null) {
            data = null;
        } else {
            data = new CityInfo();
            Bundle bundle = provider.locationSource.getLocationBundle();
            if (bundle == null) {
                data = null;
            } else {
                data.setName(bundle.getString("cityName"));
                data.setCityId(bundle.getLong("cityId"));
            }
        }
        if (data == null) {
            List<CityInfo> datas = loadCityList(context);
            data = datas.size() > 0 ? datas.get(0) : null;
        }
        return data;
    }

    /**
     * 保存城市
     */
    public static void saveCity(Context context, CityInfo city, String key) {
        WeatherPrefs.putString(context, key, toJson(city));
    }

    /**
     * 保存城市id列表
     */
    public static void addCityId(Context context, String addCityId) {
        // Adding to a LinkedHashSet leaves an existing key where it was, so re-adding a city does
        // not move it.
        Set<String> cityIds = loadCityIds(context);
        cityIds.add(addCityId);
        JSONArray array = new JSONArray(cityIds);
        WeatherPrefs.putString(context, "key_weather_city_ids", array.toString());
    }

    /**
     * 获取城市Id列表
     */
    public static Set<String> loadCityIds(Context context) {
        Set<String> cityIds = new LinkedHashSet<String>();
        String cityIdJsonString = WeatherPrefs.getString(context, "key_weather_city_ids");
        // An empty value gives an empty set; malformed JSON is logged, leaving only the ids read
        // before the failure.
        if (!TextUtils.isEmpty(cityIdJsonString)) {
            try {
                JSONArray array = new JSONArray(cityIdJsonString);
                for (int i = 0; i < array.length(); i++) {
                    String id = array.getString(i);
                    cityIds.add(id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cityIds;
    }

    /**
     * 根据城市获取唯一id
     */
    public static String toCityKey(CityInfo city) {
        String cityKey = null;
        if (city != null) {
            cityKey = city.getCityId() + "";
        }
        // The auto check runs second so that it overrides the plain id: city 42 yields "42", or
        // "42auto" when located, and a null city yields null.
        if (city != null && city.isAutoLocation()) {
            cityKey = city.getCityId() + "auto";
        }
        return cityKey;
    }

    /**
     * 将城市生成Json字符串
     */
    private static String toJson(CityInfo city) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("id", city.getCityId());
            object.put("city_name", city.getName());
            object.put("country", city.getCountry());
            object.put("country_code", city.getCode());
            object.put("state", city.getState());
            object.put("town", city.getTown());
            object.put("placeType", city.getPlaceType());
            object.put("lat", city.getLat());
            object.put("lon", city.getLon());
            object.put("isAuto", city.isAutoLocation());
            json = object.toString();
        } catch (Exception e) {
            //ignore
        }
        return json;
    }

    /**
     * 从Json字符串生成城市模型
     */
    private static CityInfo fromJson(String json) {
        CityInfo city = null;
        try {
            JSONObject jo = new JSONObject(json);
            // Only id and city_name are required; if either is missing the method returns null.
            // Missing lat and lon default to 360, outside any valid degree range, and missing
            // strings default to empty.
            long id = jo.getLong("id");
            String name = jo.getString("city_name");
            city = new CityInfo(id, name);
            city.setCountry(jo.optString("country"));
            city.setCode(jo.optString("country_code"));
            city.setLat(jo.optDouble("lat", 360));
            city.setLon(jo.optDouble("lon", 360));
            city.setPlaceType(jo.optString("placeType"));
            city.setAutoLocation(jo.optBoolean("isAuto", false));
            city.setTown(jo.optString("town"));
            city.setState(jo.optString("state"));
        } catch (Exception e) {
            city = null;
        }
        return city;
    }
}
