// Stand-in for the channel SDK: no channel data is bundled, so there is no channel, sub-channel or tag.
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class ChannelHelper {
    public static String getChannel(Context context) {
        return null;
    }

    public static String getSubChannel(Context context) {
        return null;
    }

    public static List<String> getTags(Context context) {
        return Collections.emptyList();
    }
}
