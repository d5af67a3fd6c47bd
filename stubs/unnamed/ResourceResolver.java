// Stand-in for the union-ad SDK's resource lookup: its resources are the host app's.
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceResolver {
    public Resources resources;
    public String packageName;

    public static ResourceResolver get(Context context) {
        ResourceResolver resolver = new ResourceResolver();
        resolver.resources = context.getResources();
        resolver.packageName = context.getPackageName();
        return resolver;
    }
}
