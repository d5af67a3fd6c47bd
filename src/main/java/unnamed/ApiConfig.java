package unnamed;

/**
 * ApiConfig 统一管理url路径
 *
 */

public final class ApiConfig {

    private static String baseUrl;

    /**
     * 天气url
     */
    public static String weatherPath = "/api/v3/weather/get_data";

    /**
     * 城市信息搜索url
     */
    public static String cityPath = "/api/v3/city/search";

    /**
     * 获取baseUrl
     *
     * @return url
     */
    public static String getBaseUrl() {
        // Stays null until setBaseUrl runs: WeatherController's set-up gives it the host.
        return baseUrl;
    }

    /**
     * 设置baseUrl
     *
     * @param baseUrl baseUrl
     */
    public static void setBaseUrl(String baseUrl) {
        ApiConfig.baseUrl = baseUrl;
    }
}
