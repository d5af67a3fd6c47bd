package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.swirl.fm.R;

/** Shows a file's icon: the picture itself, an APK's app icon, or the plain file icon. */
final class ThumbnailLoader {

    static void load(DirectoryFileSource source, ImageView view, ImageLoader3 loader,
                     DisplayOptions options, Context context) {
        // A recycled view drops the image still loading for its last file.
        view.setTag(null);
        view.setImageResource(R.drawable.icon_file_default);
        String name = source.getName();
        if (FileTypes.isImage(name)) {
            loader.display(source.getPath(), options, view);
        } else if (FileTypes.isApk(name)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(source.getPath(), 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                app.sourceDir = app.publicSourceDir = source.getPath();
                view.setImageDrawable(app.loadIcon(pm));
            }
        }
    }
}
