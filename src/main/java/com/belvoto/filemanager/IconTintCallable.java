/*
 * Callable that returns, as its task result, a drawable built by UiUtils.tintDrawable from a
 * resource id, tinted white, using the activity's application context.
 */
package com.belvoto.filemanager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.concurrent.Callable;

import unnamed.UiUtils;

final class IconTintCallable implements Callable {
    final FileExplorerActivity activity;

    IconTintCallable(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() throws Exception {
        // parseColor of "#ffffff" gives opaque white.
        final Drawable drawable = UiUtils.tintDrawable(activity.appContext, -1224001723, Color.parseColor("#ffffff"));
        return drawable;
    }
}
