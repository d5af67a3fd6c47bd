package unnamed;

import android.view.View;

/** Obfuscated name of the animator provider that AnimatorCompatImpl is: makes animators and readies views for them. */
interface cc {
    cg a();

    void a(View view);
}
