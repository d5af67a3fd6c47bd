package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * The support library's PagerAdapter under its obfuscated name.
 */
public abstract class gc extends PagerAdapter {
}
