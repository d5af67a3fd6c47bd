package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/** The scan checklist's animator: a finished row fades out and the rows below move up. */
final class ScanItemAnimator extends DefaultItemAnimator {
}
