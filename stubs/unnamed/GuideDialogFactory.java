// Stand-in for the guide-card SDK's message dialog: a builder holding the message string id.
package unnamed;

import android.content.Context;

public final class GuideDialogFactory {

    public static final class Builder {
        public int messageRes;

        public Builder(Context context) {
        }
    }
}
