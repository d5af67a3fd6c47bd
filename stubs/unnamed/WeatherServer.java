// Stand-in for the weather service: serves GET /api/v3/weather/get_data on 127.0.0.1, decoding q as QueryCipher encodes it, for a few cities of its own.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the city asked by id, or the city nearest to the coordinates asked, with its weather
 * now, the next 24 hours and 5 days. The weather is a plain model of the city's latitude,
 * longitude, season and hour, in the city's own time zone: temperature, humidity, wind, the sun's
 * times and the UV index are worked out from them. An unknown city id answers 404, a query
 * without a place or one that does not decode answers 400.
 */
public final class WeatherServer {
    /** id, name, state, country, country code, latitude, longitude, UTC offset. */
    private static final Object[][] CITIES = {
            {1001L, "Beijing", "Beijing", "China", "CN", 39.90, 116.40, "+08:00"},
            {1002L, "Sydney", "New South Wales", "Australia", "AU", -33.87, 151.21, "+10:00"},
            {1003L, "New York", "New York", "United States", "US", 40.71, -74.01, "-05:00"},
    };
    private final HttpServer server;
    private long logId;

    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(ApiConfig.weatherPath, this::handle);
        server.start();
    }

    /** The host to give the app's "sl.weather.host" setting. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
            Object[] city = find(query);
            if (city == null) {
                status = query.get("lat") == null && query.get("cityId").isEmpty() ? 400 : 404;
                body = status == 400 ? "no place asked" : "city not found";
            } else {
                body = new JSONObject().put("data", new JSONObject().put("logId", ++logId)
                        .put("result", weather(city))).toString();
            }
        } catch (Exception e) {
            status = 400;
            body = "bad query";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** q is URL-encoded base64 of the AES-encrypted "k=v&..." text. */
    private static Map<String, String> decode(String rawQuery) throws Exception {
        String q = URLDecoder.decode(rawQuery.substring(rawQuery.indexOf("q=") + 2), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(QueryKey.a(), "AES"));
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(q)), "UTF-8");
        Map<String, String> params = new HashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }

    private static Object[] find(Map<String, String> query) {
        if (!query.get("cityId").isEmpty()) {
            for (Object[] city : CITIES) {
                if (city[0].toString().equals(query.get("cityId"))) return city;
            }
            return null;
        }
        if (query.get("lat") == null || query.get("lon") == null) return null;
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double dLat = (Double) city[5] - lat;
            double dLon = (Double) city[6] - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = city;
            }
        }
        return nearest;
    }

    private JSONObject weather(Object[] city) throws Exception {
        TimeZone zone = TimeZone.getTimeZone("GMT" + city[7]);
        Calendar now = Calendar.getInstance(zone);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        time.setTimeZone(zone);
        day.setTimeZone(zone);
        double lat = (Double) city[5];
        double lon = (Double) city[6];
        int dayOfYear = now.get(Calendar.DAY_OF_YEAR);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int mean = mean(lat, dayOfYear);
        int temp = mean + swing(hour);
        int humidity = humidity(lat, mean, temp);
        JSONArray hours = new JSONArray();
        for (int i = 0; i < 24; i++) {
            int h = (hour + i) % 24;
            int t = mean + swing(h);
            hours.put(new JSONObject().put("hour24wthid", logId * 100 + i + 1).put("hour", h).put("temp", t)
                    .put("code", code(t)).put("prec", rainChance(humidity(lat, mean, t)))
                    .put("wspd", windSpeed(lat, dayOfYear, h)).put("direction", cardinal(windDegrees(lat, h))));
        }
        JSONArray days = new JSONArray();
        Calendar date = (Calendar) now.clone();
        for (int i = 0; i < 5; i++) {
            int dayMean = mean(lat, date.get(Calendar.DAY_OF_YEAR));
            days.put(new JSONObject().put("forecastid", logId * 100 + i + 1).put("max", dayMean + 5).put("min", dayMean - 5)
                    .put("day", date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US))
                    .put("date", day.format(date.getTime())).put("code", code(dayMean))
                    .put("wspd", windSpeed(lat, date.get(Calendar.DAY_OF_YEAR), 12)).put("direction", cardinal(windDegrees(lat, 12)))
                    .put("daycode", code(dayMean + 5)).put("nightcode", code(dayMean - 5)));
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        String today = day.format(now.getTime());
        double offset = zone.getRawOffset() / 3600000.0;
        int speed = windSpeed(lat, dayOfYear, hour);
        int wind = windDegrees(lat, hour);
        int uv = uvIndex(lat, dayOfYear);
        JSONObject weather = new JSONObject().put("id", logId).put("temp", temp)
                .put("feels_like", feelsLike(temp, humidity, speed)).put("uv_index", uv).put("uv_desc", uvText(uv))
                .put("max", mean + 5).put("min", mean - 5).put("code", code(temp)).put("date", today)
                .put("hour24_wth", hours).put("forecast", days)
                .put("astronomy", new JSONObject().put("sunrise", today + " " + clock(sun(lat, lon, offset, dayOfYear, -1)))
                        .put("sunset", today + " " + clock(sun(lat, lon, offset, dayOfYear, 1))))
                .put("atmosphere", new JSONObject().put("humidity", humidity).put("visibility", visibility(humidity)))
                .put("wind", new JSONObject().put("speed", speed).put("direction", wind).put("cardinal", cardinal(wind)));
        // The next forecast is published half an hour after the next full hour.
        long nextTime = 5400 - now.get(Calendar.MINUTE) * 60 - now.get(Calendar.SECOND);
        return new JSONObject().put("cityId", city[0]).put("city", city[1]).put("state", city[2])
                .put("country", city[3]).put("cncode", city[4]).put("utc", city[7]).put("nextTime", String.valueOf(nextTime))
                .put("pubdate", time.format(now.getTime())).put("currentTime", time.format(now.getTime()))
                .put("weather", weather);
    }

    /** The sun's declination on the day, in degrees. */
    private static double declination(int dayOfYear) {
        return 23.44 * Math.sin(2 * Math.PI * (284 + dayOfYear) / 365.0);
    }

    /**
     * Sunrise (side -1) or sunset (side 1) in hours of the local clock: solar noon, moved by the
     * longitude within the time zone and the equation of time, less or plus half the day's length.
     */
    private static double sun(double lat, double lon, double offset, int dayOfYear, int side) {
        double b = 2 * Math.PI * (dayOfYear - 81) / 364.0;
        double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 - (lon - 15 * offset) / 15 - equation / 60;
        double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination(dayOfYear)));
        return noon + side * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
    }

    private static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60);
        return String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60);
    }

    /** The day's highest UV index, from the height of the sun at noon. */
    private static int uvIndex(double lat, int dayOfYear) {
        double height = Math.toRadians(90 - Math.abs(lat - declination(dayOfYear)));
        return (int) Math.round(12.5 * Math.pow(Math.max(0, Math.sin(height)), 2.5));
    }

    private static String uvText(int uv) {
        return uv <= 2 ? "low" : uv <= 5 ? "moderate" : uv <= 7 ? "high" : uv <= 10 ? "very high" : "extreme";
    }

    /** Relative humidity of air at temp, whose dew point lies further below the day's mean away from the equator. */
    private static int humidity(double lat, int mean, int temp) {
        double dewPoint = mean - 3 - 0.1 * Math.abs(lat);
        double rh = 100 * Math.exp(17.625 * dewPoint / (243.04 + dewPoint)) / Math.exp(17.625 * temp / (243.04 + temp));
        return (int) Math.round(Math.max(5, Math.min(100, rh)));
    }

    /** Visibility in km: clear in dry air, hazy as the air nears saturation. */
    private static double visibility(int humidity) {
        return Math.round((2 + 38 * (100 - humidity) / 100.0) * 10) / 10.0;
    }

    /** Chance of rain in percent, rising with the humidity over 50 %. */
    private static int rainChance(int humidity) {
        return Math.max(0, Math.min(100, (humidity - 50) * 2));
    }

    /** Wind in km/h: stronger away from the equator, in the local winter and in the afternoon. */
    private static int windSpeed(double lat, int dayOfYear, int hour) {
        double winter = -Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.0) * Math.signum(lat);
        return (int) Math.round(6 + 0.2 * Math.abs(lat) + 4 * winter + 6 * Math.max(0, Math.sin(2 * Math.PI * (hour - 9) / 24.0)));
    }

    /**
     * Where the wind comes from, in degrees: the trade winds from the east within 30 degrees of the
     * equator, the westerlies beyond, turning a little through the day.
     */
    private static int windDegrees(double lat, int hour) {
        int base = Math.abs(lat) < 30 ? (lat >= 0 ? 45 : 135) : (lat >= 0 ? 225 : 315);
        return (int) Math.round(base + 30 * Math.sin(2 * Math.PI * hour / 24.0) + 360) % 360;
    }

    private static String cardinal(int degrees) {
        String[] points = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        return points[(int) Math.round(degrees / 45.0) % 8];
    }

    /** The apparent temperature of air at temp with this humidity and wind. */
    private static int feelsLike(int temp, int humidity, int kmPerHour) {
        double vapour = humidity / 100.0 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
        return (int) Math.round(temp + 0.33 * vapour - 0.70 * kmPerHour / 3.6 - 4.0);
    }

    /** The day's mean temperature: cooler away from the equator, warmest in the local summer. */
    private static int mean(double lat, int dayOfYear) {
        double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.0) * Math.signum(lat);
        return (int) Math.round(27 - 0.4 * Math.abs(lat) + 10 * season);
    }

    /** Up to 5 degrees around the mean, warmest at 15:00. */
    private static int swing(int hour) {
        return (int) Math.round(5 * Math.sin(2 * Math.PI * (hour - 9) / 24.0));
    }

    /** Sunny (32), partly cloudy (30), cloudy (26) or snow (16) by temperature. */
    private static int code(int temp) {
        return temp >= 25 ? 32 : temp >= 10 ? 30 : temp >= 0 ? 26 : 16;
    }
}
