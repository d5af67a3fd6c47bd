package unnamed;

/**
 * What a weather screen or widget shows of one city: its name, the temperature now, the day's
 * range and the condition code (day or night form).
 */
public final class WeatherData {
    public final String cityName;
    public final int temp;
    public final int max;
    public final int min;
    public final int code;

    public WeatherData(String cityName, int temp, int max, int min, int code) {
        this.cityName = cityName;
        this.temp = temp;
        this.max = max;
        this.min = min;
        this.code = code;
    }
}
