// Stand-in for the Nox update SDK: what it knows of an installed app, built from the app's local config.
package com.nox.data;

import android.content.pm.PackageInfo;

public class NoxInfo {
    public final String name;
    public final String packageName;
    public final PackageInfo packageInfo;

    public NoxInfo(String name, String packageName, String c, String b, String e, String h, String f, String s,
                   String g, String d, String m, String o, String j, String r, String i, String l, String k,
                   String n, String p, String q, String t, PackageInfo packageInfo) {
        this.name = name;
        this.packageName = packageName;
        this.packageInfo = packageInfo;
    }
}
