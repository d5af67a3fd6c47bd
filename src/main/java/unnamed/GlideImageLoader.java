package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.signature.StringSignature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The lists' thumbnails, loaded and cached by Glide for the context the loader is made with.
 * Pictures and video frames are Glide's own; an APK's app icon is read by ApkIcons on Glide's
 * threads.
 */
public final class GlideImageLoader {
    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    /** The thumbnails are kept in Glide's disk cache, whatever the list's folder name. */
    public static GlideImageLoader create(Context context, CacheCleaner diskCache) {
        return new GlideImageLoader(context);
    }

    public static GlideImageLoader getInstance(Context context) {
        return new GlideImageLoader(context);
    }

    public static GlideImageLoader get(Context context) {
        return getInstance(context);
    }

    /** A drawable read from a content uri; null when it cannot be read. */
    public static Drawable getContentDrawable(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return Drawable.createFromStream(in, null);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Shows the picture, video frame or APK icon at a file path or uri in the view once it is
     * loaded; the view keeps what it shows until then, when loading fails and when there is no source.
     */
    public void display(String source, DisplayOptions options, ImageView view) {
        // What the view shows stays until the load ends, unless it is an earlier load's picture,
        // which Glide may recycle.
        Drawable shown = view.getDrawable();
        boolean loaded = shown instanceof GlideDrawable || shown instanceof TransitionDrawable;
        DrawableRequestBuilder<String> request = (FileTypes.isApk(source)
                ? Glide.with(context).using(new ApkIcons(context)).load(source)
                : Glide.with(context).load(source)).placeholder(loaded ? null : shown)
                // A file changed at the same path is loaded again, not taken from the caches.
                .signature(new StringSignature(source == null ? "" : String.valueOf(new File(source).lastModified())));
        if (options.width > 0 && options.height > 0) {
            request.override(options.width, options.height);
        }
        if (options.mode == 1) {
            request.centerCrop();
        }
        request.into(view);
    }

    /** Empties the memory cache. */
    public void clearCache() {
        Glide.get(context).clearMemory();
    }

    /**
     * Called as a screen goes. Glide follows the screen of the context its loads were made for
     * and drops their unfinished loads itself, so nothing is left to stop here.
     */
    public void clearPending() {
    }

    /** An APK file's app icon, as a PNG stream for Glide to decode and cache. */
    static final class ApkIcons implements StreamModelLoader<String> {
        private final Context context;

        ApkIcons(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(final String path, int width, int height) {
            return new DataFetcher<InputStream>() {
                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                    if (info == null || info.applicationInfo == null) {
                        throw new FileNotFoundException("no app in " + path);
                    }
                    ApplicationInfo app = info.applicationInfo;
                    app.sourceDir = app.publicSourceDir = path;
                    Drawable icon = app.loadIcon(pm);
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                            Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    return new ByteArrayInputStream(png.toByteArray());
                }

                @Override
                public void cleanup() {
                }

                @Override
                public String getId() {
                    return path;
                }

                @Override
                public void cancel() {
                }
            };
        }
    }
}
