package unnamed;

/** The service's error answer that a WeatherException may carry; no constructor sets one. */
public final class ErrorResponse {
}
