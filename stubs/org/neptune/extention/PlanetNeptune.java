// Stand-in for the Neptune SDK (remote modules, tracking): attach, filter list, callback and init do nothing.
package org.neptune.extention;

import android.app.Application;

import java.util.List;

import unnamed.NeptuneConfig;

public final class PlanetNeptune {
    public static void a(Application application) {
    }

    public static void a(List<String> globalFilters) {
    }

    public static void a(Object callback) {
    }

    public static void a(Application application, NeptuneConfig config) {
    }
}
