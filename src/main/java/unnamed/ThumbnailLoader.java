package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.swirl.fm.R;

/** Shows a file's icon: the picture itself, an APK's app icon, or the plain file icon. */
final class ThumbnailLoader {

    static void load(CheckableFile source, ImageView view, GlideImageLoader loader,
                     DisplayOptions options, Context context) {
        // A recycled view drops the image still loading for its last file.
        Glide.clear(view);
        view.setImageResource(R.drawable.icon_file_default);
        String name = source.getFile().getName();
        if (FileTypes.isImage(name) || FileTypes.isApk(name)) {
            loader.display(source.path, options, view);
        }
    }
}
