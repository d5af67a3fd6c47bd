package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The support FragmentPagerAdapter under its obfuscated name: subclasses serve each page from a(int).
 */
public abstract class cx extends FragmentPagerAdapter {

    public cx(FragmentManager fm) {
        super(fm);
    }

    /** The fragment of the page at position. */
    public abstract Fragment a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
