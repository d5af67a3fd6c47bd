/*
 * Checked exception with a final errorResponse; each constructor mirrors one of Exception's and
 * sets errorResponse to null.
 */
package unnamed;

public final class WeatherException extends Exception {

    public final ErrorResponse errorResponse;

    public WeatherException() {
        super();
        errorResponse = null;
    }

    public WeatherException(String message) {
        super(message);
        errorResponse = null;
    }

    public WeatherException(Throwable cause) {
        super(cause);
        errorResponse = null;
    }
}
