// Stand-in for the ad mediation SDK: which views of a layout show a native ad's parts.
package unnamed;

import android.view.ViewGroup;

public class NativeViewBinder {

    public static final class Builder {
        public int mediaViewId;
        public int iconViewId;
        public int adChoiceViewId;
        public int titleViewId;
        public int callToActionViewId;

        public Builder(ViewGroup adRoot) {
        }

        public NativeViewBinder build() {
            return new NativeViewBinder();
        }
    }
}
