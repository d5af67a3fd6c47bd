// Stand-in for the user-scene SDK: the user's consent switch for the scene service is not kept, as there is no scene service.
package com.libscene.userscene;

import android.content.Context;

public final class SceneService {
    public static void a(Context context, boolean enabled) {
    }
}
