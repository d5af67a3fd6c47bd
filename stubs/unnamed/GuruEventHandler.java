// Stand-in for the Guru data SDK: event handler of the host.
package unnamed;

import android.content.Context;

public class GuruEventHandler {
    public GuruEventHandler(Context context) {
    }
}
