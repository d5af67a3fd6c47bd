package unnamed;

/**
 * Base of the category lists (music, videos, downloads, pictures, documents, apps). A page loads
 * once, when it is first resumed and shown to the user; a page that is not lazy loads on its first
 * resume even while hidden.
 */
public abstract class BaseFragment extends BaseListFragment {
    /** Set when the first load starts. */
    protected boolean loaded;
    /** Told of the picks when the list serves a picker; null when the list opens its files. */
    public PickListener callback;

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (!loaded && (getUserVisibleHint() || !isLazyLoad())) {
            loaded = true;
            scheduleLoad();
        }
    }

    /** A lazy page waits until it is shown before it loads. */
    public boolean isLazyLoad() {
        return true;
    }

    /** Whether the host should show its title bar over this page. */
    public boolean shouldShowTitle() {
        return true;
    }
}
