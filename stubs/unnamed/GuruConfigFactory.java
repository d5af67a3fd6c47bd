// Stand-in for the Guru data SDK: builds its config.
package unnamed;

import android.content.Context;

public class GuruConfigFactory {
    public GuruConfigFactory(Context context) {
    }

    public GuruDataManager.Config create() {
        return new GuruDataManager.Config();
    }
}
