// Stand-in for the guide-card SDK's card builder: holds the texts and the action of one card.
package unnamed;

import android.content.Context;
import android.view.View;

public final class GuideDialogBuilder {
    public final Context context;
    public final GuideResolver resolver;
    public int titleRes;
    public int summaryRes;
    public int buttonRes;
    public GuideActionListener listener;

    public GuideDialogBuilder(Context context, GuideResolver resolver) {
        this.context = context;
        this.resolver = resolver;
    }

    /** A click listener for the action button that tells the card's listener. */
    public View.OnClickListener newActionClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction();
                }
            }
        };
    }

    public static final class Options {
        public Context context;
        public GuideResolver resolver;
        public int titleRes;
        public int summaryRes;
        public int buttonRes;
        public GuideActionListener listener;

        public Options(Context context) {
            this.context = context;
        }
    }
}
