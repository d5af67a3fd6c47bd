/*
 * Helpers for the weather display. isNearby compares a position with the location saved in
 * WeatherSdkPrefs. adjustCodeForSunPeriod swaps paired condition codes depending on whether the
 * local time at the result's UTC offset falls between sunrise and sunset. getConditionText and
 * getWeatherDescription turn a code into text from a string array resource. getLocalCalendar
 * supplies the time for that comparison, and parseDateTime reads the astronomy timestamps.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.domain.model.weather.AstronomyBean;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class WeatherUtils {
    
    /**
     * Saved coordinates are stored as strings with default "-1". A stored value that is not a
     * number makes parseDouble throw. A longitude of -1 means no saved location and gives false.
     */
    public static boolean isNearby(Context context, double longitude, double latitude) {
        double loc_x = 0.0D;
        double loc_y = 0.0D;
        Double loc_x2 = Double.parseDouble(WeatherSdkPrefs.getPreference(context, "weather_location_longitude", Integer.valueOf(-1)));
        Double loc_y2 = Double.parseDouble(WeatherSdkPrefs.getPreference(context, "weather_location_latitude", Integer.valueOf(-1)));
        loc_x = loc_x2 != null ? loc_x2.doubleValue() : 0.0D;
        loc_y = loc_y2 != null ? loc_y2.doubleValue() : 0.0D;
        boolean isNearby = false;
        if(loc_x != -1) {
            double Lat1r = toRadians( loc_y);
            double Lat2r = toRadians( latitude);
            double Lon1r = toRadians( (loc_x-longitude));
            // Haversine distance in meters, using the equatorial earth radius
            double distance= 6378137 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((Lat1r - Lat2r) / 2), 2) + Math.cos(Lat1r) * Math.cos(Lat2r) * Math.pow(Math.sin(Lon1r / 2), 2)));
            // Rounding and dividing by 10000 in long arithmetic leaves whole meters. 14999.7 m
            // becomes 14999 and counts as nearby; 15000.2 m becomes 15000 and does not.
            long distane_abs = Math.round(distance * 10000) / 10000;
            isNearby = (Math.abs(distane_abs) >= 0) && (Math.abs(distane_abs) < 15000);
        }
        return isNearby;
    }
    
    public static int adjustCodeForSunPeriod(WeatherResultBean resultBean, int code) {
        boolean daytime = false;
        // Hour and minute come from getLocalCalendar, so they are the clock at the result's UTC
        // offset, not the device's.
        Calendar localCal = getLocalCalendar(resultBean.getUtc());
        int hour = localCal.get(Calendar.HOUR_OF_DAY);
        int minute = localCal.get(Calendar.MINUTE);
        WeatherBean weatherBean = resultBean.getWeather();
        // Without a weather bean the code is returned unchanged.
        if(weatherBean != null) {
            AstronomyBean astronomyBean = weatherBean.getAstronomy();
            // Missing astronomy data or a missing or unreadable sunrise or sunset counts as night.
            daytime = false;
            if(astronomyBean != null && astronomyBean.getSunrise() != null && astronomyBean.getSunset() != null
                    && parseDateTime(astronomyBean.getSunrise()) != null && parseDateTime(astronomyBean.getSunset()) != null) {
                // Only the clock parts of sunrise and sunset are used, compared as minutes since
                // midnight. With sunrise 06:10 (370), sunset 18:45 (1125) and time 12:00 (720) it
                // is day, so 27 becomes 28. At exactly 06:10 it still counts as night.
                int currentMinutes = hour * 60 + minute;
                Calendar temp = Calendar.getInstance();
                temp.setTime(parseDateTime(astronomyBean.getSunrise()));
                int sunriseHour = temp.get(Calendar.HOUR_OF_DAY);
                int sunriseMinutes = sunriseHour * 60 + temp.get(Calendar.MINUTE);
                temp.setTime(parseDateTime(astronomyBean.getSunset()));
                int sunsetHour = temp.get(Calendar.HOUR_OF_DAY);
                int sunsetMinutes = sunsetHour * 60 + temp.get(Calendar.MINUTE);
                daytime = currentMinutes > sunriseMinutes && currentMinutes <= sunsetMinutes;
            }
            if(daytime) {
                // By day, 27, 29, 31 and 33 move up by one. Other codes stay.
                switch(code) {
                    case 27:
                        code = 28;
                        break;
                    case 28:
                    default:
                        break;
                    case 29:
                        code = 30;
                        break;
                    case 31:
                        code = 32;
                        break;
                    case 33:
                        code = 34;
                        break;
                }
            } else {
                // By night, 28, 30, 32 and 34 move down by one, so the two switches undo each
                // other.
                switch(code) {
                    case 28:
                        code = 27;
                        break;
                    case 30:
                        code = 29;
                        break;
                    case 32:
                        code = 31;
                        break;
                    case 34:
                        code = 33;
                        break;
                }
            }
        }
        return code;
    }
    
    /**
     * Parses in the default time zone and locale. It returns null on a format mismatch, which
     * adjustCodeForSunPeriod treats as night.
     */
    private static Date parseDateTime(String dateTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * The "weather_condition" array is looked up by name at run time. Codes 0 to 47 index it
     * directly, and 3200 maps to index 48. Any other code, or an index past the end of the array,
     * gives the "no_city_temperature" string.
     */
    public static String getConditionText(Context context, int code) {
        int r = 0;
        r = context.getResources().getIdentifier("weather_condition", "array", context.getPackageName());
        String[] conditions = context.getResources().getStringArray(r);
        if(code >= 0 && code <= 47 || code == 3200) {
            try {
                // code 3200 is stored at index 48
                if(code == 3200)
                    code = 48;
                return conditions[code];
            }
            catch(Exception e) {}
        }
        return ResourceStrings.getString(context, "no_city_temperature");
    }
    
    /**
     * Current time shifted from the device zone into the utc zone; the device's offset counts in
     * whole hours. For "+08:00" on a "GMT+05:30" device, the result is 8 - 5 = 3 hours added.
     */
    public static Calendar getLocalCalendar(String utc) {
        Calendar cal = Calendar.getInstance();
        int localOffSet = 0;
        int utcOffSet = 0;
        try {
            // The two digits at index 1 are the hours and the two at index 4 the minutes, so the
            // offset counts in minutes ("+05:30" is 330). The sign comes from index 0.
            utcOffSet = Integer.valueOf(utc.substring(1, 3)).intValue() * 60 + Integer.valueOf(utc.substring(4, 6)).intValue();
            if(utc.charAt(0) == '-')
                utcOffSet = -utcOffSet;
            // Short US-locale name of the device zone in the "GMT+05:30" shape. There "GMT" is at
            // 0 and ':' at 6, so characters 4 and 5 give 5. This is negated to -5 because
            // character 3 is '+'. If parsing throws, the fallback below is used.
            String tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
            int colonPosition = tz.indexOf(":");
            int gmtPosition = tz.indexOf("GMT");
            localOffSet = Integer.valueOf(tz.substring(gmtPosition + 4, colonPosition)).intValue();
            if(tz.charAt(3) == '+')
                localOffSet = -localOffSet;
        }
        catch(Exception e) {
            // Falls back to the raw offset of the default time zone
            try {
                // Fallback in milliseconds: now, minus the device zone's raw offset, plus the utc
                // offset. With raw offset +05:30 and "+08:00" the result is 2.5 hours ahead of
                // device time. If utc itself failed to parse, utcOffSet is still 0, and the fields
                // show plain UTC time.
                localOffSet = -TimeZone.getDefault().getRawOffset();
                cal.setTimeInMillis(System.currentTimeMillis() + localOffSet + utcOffSet * 60 * 1000);
                return cal;
            }catch(Exception exception){}
        }
        // Both paths use the standard-time offset, because getDisplayName is asked for the
        // non-daylight name and getRawOffset excludes daylight saving.
        cal.add(Calendar.MILLISECOND, utcOffSet * 60 * 1000 + localOffSet * 60 * 60 * 1000);
        return cal;
    }
    
    /**
     * Unlike getConditionText, a null result or weather bean returns null instead of the fallback
     * string. The code is first adjusted for day or night.
     */
    public static String getWeatherDescription(Context context, WeatherResultBean currentWeather) {
        String description = null;
        if(currentWeather != null) {
            WeatherBean weatherBean = currentWeather.getWeather();
            if(weatherBean != null) {
                int code = weatherBean.getCode();
                code = adjustCodeForSunPeriod(currentWeather, code);
                int r = 0;
                r = context.getResources().getIdentifier("weather_condition", "array", context.getPackageName());
                String[] conditions = context.getResources().getStringArray(r);
                if(code >= 0 && code <= 47 || code == 3200) {
                    try {
                        if(code == 3200)
                            code = 48;
                        return conditions[code];
                    }
                    catch(Exception e) {}
                }
                description = ResourceStrings.getString(context, "no_city_temperature");
            }
        }
        return description;
    }
    
    private static double toRadians(double d) {
        return (d * Math.PI) / 180.0D;
    }
}
