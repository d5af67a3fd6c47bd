package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads thumbnails into ImageViews off the UI thread. Decoded images are kept in one memory cache
 * for the whole app and, for a loader made with create, in its disk cache too.
 */
public final class ImageLoader3 {
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ImageLoader3 instance;

    private final Context context;
    private final CacheCleaner diskCache;

    private ImageLoader3(Context context, CacheCleaner diskCache) {
        this.context = context.getApplicationContext();
        this.diskCache = diskCache;
    }

    public static ImageLoader3 create(Context context, CacheCleaner diskCache) {
        return new ImageLoader3(context, diskCache);
    }

    /** The shared loader, without a disk cache. */
    public static synchronized ImageLoader3 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader3(context, null);
        }
        return instance;
    }

    public static ImageLoader3 get(Context context) {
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
            close(in);
        }
    }

    /**
     * Shows the image at a file path or uri in the view once it is decoded; the view keeps what it
     * shows until then and when decoding fails. A view reused for another image meanwhile is left
     * alone.
     */
    public void display(final String source, final DisplayOptions options, final ImageView view) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        final String key = source + "@" + new File(source).lastModified() + "/" + options.width + "x"
                + options.height + "/" + options.mode;
        view.setTag(key);
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(source, options, key);
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Empties the memory cache. */
    public void clearCache() {
        memoryCache.evictAll();
    }

    /** Drops the loads that have not started yet. */
    public void clearPending() {
        executor.getQueue().clear();
    }

    private Bitmap load(String source, DisplayOptions options, String key) {
        String diskKey = HexEncoder.encode(FileHasher.hash(key.getBytes()));
        Bitmap bitmap = diskCache == null ? null : diskCache.get(diskKey);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        decode(source, decode);
        int sample = 1;
        while (options.width > 0 && options.height > 0 && decode.outWidth / (sample * 2) >= options.width
                && decode.outHeight / (sample * 2) >= options.height) {
            sample *= 2;
        }
        decode.inJustDecodeBounds = false;
        decode.inSampleSize = sample;
        bitmap = decode(source, decode);
        if (bitmap != null && options.mode == 1 && options.width > 0 && options.height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, options.width, options.height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        if (bitmap != null && diskCache != null) {
            diskCache.put(diskKey, bitmap);
        }
        return bitmap;
    }

    /** Decodes from a uri ("content://", "file://"...) or a plain file path. */
    private Bitmap decode(String source, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = source.contains("://") ? context.getContentResolver().openInputStream(Uri.parse(source))
                    : new FileInputStream(source);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
