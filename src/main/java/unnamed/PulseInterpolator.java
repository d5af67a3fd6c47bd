package unnamed;

import android.animation.TimeInterpolator;

/**
 * Eases in and out, so a pulse starts and ends gently.
 */
public class PulseInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * Math.PI)) / 2;
    }
}
