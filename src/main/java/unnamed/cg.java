package unnamed;

import android.view.View;

/** Obfuscated name of the value animator that AnimatorCompatImpl hands out. */
interface cg {
    void a(View target);

    void a(cb listener);

    void a(long duration);

    void a();

    void c();

    void a(cd listener);

    float d();
}
