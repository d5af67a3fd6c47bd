package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;

public final class AnimatorHelper {

    /** Stops a running animator; a null one is ignored. */
    public static void cancel(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /** Drops the animator's listeners and stops it, so it holds no view or fragment any more. */
    public static void release(Animator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).removeAllUpdateListeners();
            }
            animator.cancel();
        }
    }

    /** Drops the dialog's cancel and dismiss listeners, so it holds no screen any more. */
    public static void release(Dialog dialog) {
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
        }
    }
}
