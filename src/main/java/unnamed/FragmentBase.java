package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.belvoto.filemanager.FileExplorerActivity;

/**
 * Base of the home tabs and the file browser. It turns the pager's visibility hints and the
 * fragment's hide/show into onVisible, onShown and onHidden.
 */
public abstract class FragmentBase extends BasePickFragment {

    /** The host screen: the same object as {@code activity}, under the name subclasses read. */
    protected FileExplorerActivity explorer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        explorer = this.activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        explorer = null;
    }

    /** Reloads what the page shows; by default it loads it again. */
    public void refreshData() {
        startLoad();
    }

    /** Reads the storage roots the page shows; called once the page's views are up. */
    public void reloadStorage() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadStorage();
    }

    @Override
    public void refresh() {
        refreshData();
    }

    public boolean isAllSelected() {
        return false;
    }

    /** Returns true when the page used up the back press. */
    public boolean onBackPressed() {
        return false;
    }

    /** Whether the host hands the back key to onBackPressed first. */
    public boolean allowsBackNavigation() {
        return false;
    }

    /** The page became the pager's current page while resumed, or resumed as the current page. */
    public void onVisible() {
    }

    /** The page was shown again after being hidden. */
    public void onShown() {
    }

    /** The page left the screen. */
    public void onHidden() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed()) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onHidden();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        } else {
            onShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }
}
