/*
 * Stores and reads string values in the private "weathersdk_data" SharedPreferences file. Writes
 * go through EditorCompat, which looks up Editor.apply once by reflection. It falls back to commit
 * when the method is missing or the reflective call throws.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WeatherSdkPrefs {
    public static final void putPreference(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("weathersdk_data",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( key,  value);
        EditorCompat.applyEditor( editor);
    }

    /**
     * The default is turned into text with String.valueOf, so Integer -1 gives "-1" and null gives
     * "null".
     */
    public static String getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("weathersdk_data",0);
        return prefs.getString(key, String.valueOf(defaultValue));
    }

    static final class EditorCompat {

        /**
         * Resolved once when the class loads. Null means apply was not found.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Method m = SharedPreferences.Editor.class.getMethod("apply", new Class[]{});
                if (m != null) {
                    return m;
                }
            } catch (NoSuchMethodException e) {

            }

            return null;
        }

        // Uses apply() where available, otherwise commit()
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ie) {

            } catch (IllegalAccessException ie) {

            } catch (InvocationTargetException ie) {

            }
            // Reached only when apply was not found or its reflective call threw.
            editor.commit();
        }
    }
}
