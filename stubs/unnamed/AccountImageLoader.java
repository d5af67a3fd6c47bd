// Stand-in for the account SDK: avatar loading the host supplies.
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public interface AccountImageLoader {
    void load(Context context, ImageView imageView, String url) throws Exception;
}
