// Stand-in for the Nox update SDK: what it knows of an installed app, built from the app's local config; nothing reads it.
package com.nox.data;

import android.content.pm.PackageInfo;

public class NoxInfo {

    public NoxInfo(String name, String packageName, String c, String b, String e, String h, String f, String s,
                   String g, String d, String m, String o, String j, String r, String i, String l, String k,
                   String n, String p, String q, String t, PackageInfo packageInfo) {
    }
}
