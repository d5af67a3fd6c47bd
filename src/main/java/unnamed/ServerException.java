package unnamed;

/**
 * Runtime exception representing a failed weather request — carries
 * an error code and a descriptive message so callers can display
 * or handle the failure appropriately.
 */
public final class ServerException extends RuntimeException {

    public int code;
    private String message;

    /**
     * The message is kept in this class rather than passed to the superclass, so only this
     * override returns it.
     */
    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return "ServerException{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public ServerException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
