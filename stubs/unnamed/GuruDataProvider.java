// Stand-in for the Guru data SDK: data provider of the host.
package unnamed;

import android.content.Context;

public class GuruDataProvider {
    public GuruDataProvider(Context context) {
    }
}
