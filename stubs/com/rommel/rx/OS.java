// Stand-in for the rommel native directory lister: lists a folder through java.io.File.
package com.rommel.rx;

import android.content.Context;

import java.io.File;

public final class OS {

    /** The names in the folder; null when it cannot be listed. */
    public static String[] listFileNames(Context context, File dir) {
        return dir.list();
    }
}
