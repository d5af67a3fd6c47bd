// Stand-in for the weather service: serves GET /api/v3/weather/get_data on 127.0.0.1, decoding q as dkf encodes it, for a few cities of its own.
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
 * now, the next 24 hours and 5 days. The weather is a plain model of the city's latitude, season
 * and hour, in the city's own time zone. An unknown city id answers 404, a query without a place
 * or one that does not decode answers 400.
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
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(dki.a(), "AES"));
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
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int mean = mean(lat, now.get(Calendar.DAY_OF_YEAR));
        int temp = mean + swing(hour);
        JSONArray hours = new JSONArray();
        for (int i = 0; i < 24; i++) {
            int h = (hour + i) % 24;
            hours.put(new JSONObject().put("hour24wthid", i + 1).put("hour", h).put("temp", mean + swing(h))
                    .put("code", code(mean + swing(h))).put("prec", 10).put("wspd", 12).put("direction", "NE"));
        }
        JSONArray days = new JSONArray();
        Calendar date = (Calendar) now.clone();
        for (int i = 0; i < 5; i++) {
            int dayMean = mean(lat, date.get(Calendar.DAY_OF_YEAR));
            days.put(new JSONObject().put("forecastid", i + 1).put("max", dayMean + 5).put("min", dayMean - 5)
                    .put("day", date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US))
                    .put("date", day.format(date.getTime())).put("code", code(dayMean)).put("wspd", 12)
                    .put("direction", "NE").put("daycode", code(dayMean + 5)).put("nightcode", code(dayMean - 5)));
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        String today = day.format(now.getTime());
        JSONObject weather = new JSONObject().put("id", logId).put("temp", temp).put("feels_like", temp - 1)
                .put("uv_index", 3).put("uv_desc", "moderate").put("max", mean + 5).put("min", mean - 5)
                .put("code", code(temp)).put("date", today).put("hour24_wth", hours).put("forecast", days)
                .put("astronomy", new JSONObject().put("sunrise", today + " 06:10:00").put("sunset", today + " 18:20:00"))
                .put("atmosphere", new JSONObject().put("humidity", 55).put("visibility", 10.0))
                .put("wind", new JSONObject().put("speed", 12).put("direction", 45).put("cardinal", "NE"));
        return new JSONObject().put("cityId", city[0]).put("city", city[1]).put("state", city[2])
                .put("country", city[3]).put("cncode", city[4]).put("utc", city[7]).put("nextTime", "3600")
                .put("pubdate", time.format(now.getTime())).put("currentTime", time.format(now.getTime()))
                .put("weather", weather);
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
