// Stand-in for the AndroidUn7zip native 7z extractor: there is no native library, so nothing is extracted.
package com.hu.andun7z;

import android.content.Context;

public final class AndUn7z {

    /** Would extract the 7z asset into outDir; always reports failure. */
    public static boolean a(Context context, String assetName, String outDir) {
        return false;
    }
}
