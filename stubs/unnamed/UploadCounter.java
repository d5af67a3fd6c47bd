// Stand-in for the tracking SDK's upload counter: the outer class of its counter callback (CountCallback); it counts nothing itself.
package unnamed;

import android.content.SharedPreferences;

public class UploadCounter {
    public static final class CountCallback implements Callbacks.Callback {
        final UploadCounter counter;
        final SharedPreferences.Editor editor;
        final int count;

        public CountCallback(UploadCounter counter, SharedPreferences.Editor editor, int count) {
            this.counter = counter;
            this.editor = editor;
            this.count = count;
        }

        @Override
        public final void onCounterUpdated(int value) {
            // Zero resets both stored counters. Any other value stores the count captured at
            // construction plus one.
            if (value == 0) {
                Prefs.putInt("u_s_f_c", 0, editor);
                Prefs.putInt("bundle_empty_count", 0, editor);
            } else {
                Prefs.putInt("u_s_f_c", count + 1, editor);
            }
        }
    }
}
