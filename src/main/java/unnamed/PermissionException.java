package unnamed;

import java.io.IOException;

/** A file operation needs write access to a folder that the app may not write to. */
public class PermissionException extends IOException {

    public PermissionException(String path) {
        super("No write access to " + path);
    }
}
