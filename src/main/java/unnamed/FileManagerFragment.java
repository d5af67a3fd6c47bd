/*
 * Hosts a folder browser: each navigation builds a new FileListFragment from the path, drawer
 * flag, list mode and name filter and swaps it into the file_list_content container. The path
 * indicator shows the current path with storage roots replaced by localized labels, and
 * onPathSelected turns a tapped label path back into a real path. reloadStorage measures the
 * internal and external roots with StatFs, posts the results through the handler to the host
 * activity, and opens the internal root when nothing else is pending. Back steps up one folder
 * until a storage root is reached, then closes the browser if it was opened from recent files.
 * Flags such as showing hidden files and the guide listener are kept here and copied onto each new
 * list.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.swirl.fm.R;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.widget.FilePathIndicator;
import com.belvoto.transfer.widget.AdMiniView;

import java.util.ArrayList;

public final class FileManagerFragment extends AbstractPickFragment implements View.OnClickListener, FilePathIndicator.PathClickListener, CallbackHandler.HandlerCallback {

    /**
     * Static, so the list/grid choice is shared by all instances; it is also saved in instance
     * state and in preferences under "files_recycler_is_list".
     */
    public static boolean isListMode = true;//列表显示模式，true为列表
    public static int sortMode = 0;//排列方式
    /**
     * Constructed with this fragment as callback, so its messages arrive in handleMessage.
     */
    protected CallbackHandler handler = new CallbackHandler(this);
    /**
     * Set when navigation is asked for before an activity exists, or by reloadStorage to the
     * internal root; reloadStorage then navigates to it.
     */
    private String pendingPath;//准备开始导航的路径
    protected String pathTag;
    /**
     * Lets reloadStorage skip navigating again to a path it already launched.
     */
    private String lastPath;//记录最后一次启动的路径
    private StorageInfo internalStorageInfo;//内部存储空间信息
    private StorageInfo externalStorageInfo;//外部存储空间信息
    private boolean fromDrawer;
    public String currentPath;
    private FilePathIndicator pathIndicator;
    private View listModeButton;
    private PathChangeListener pathListener;
    private HomeFragment.HomeTipListener guideListener;
    private SwipeRefreshLayout swipeRefresh;
    private FileListFragment currentListFragment;
    private FileEntry startPath;
    private boolean hiddenFilesShown;
    private AdMiniView topAd;
    private View topAdDivider;
    private boolean openedFromLatest = false;//是否是从最近文件页面打开此文件管理页面
    private String query;//当前目录按名称过滤

    /**
     * 是否允许下拉刷新功能
     *
     * @param enabled true-允许使用、false-不允许使用
     */
    final void setRefreshEnabled(boolean enabled) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enabled);
        }
    }

    /** The browser picks files while its select bar is up. */
    @Override
    public boolean isSelectMode() {
        // True only while the host activity is in action mode 1.
        return activity != null && activity.actionMode == 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins; without it the current static value is kept.
        isListMode = savedInstanceState != null ? savedInstanceState.getBoolean("IS_LIST", isListMode) : isListMode;
        //文件管理器起始加载排序模式
        sortMode = savedInstanceState != null ? savedInstanceState.getInt("sorter", sortMode) : sortMode;
        Bundle args = getArguments();
        if (args != null) {
            // A start entry that is a file is replaced by its parent folder, so the browser opens
            // where the file lives.
            startPath = (FileEntry) args.getSerializable("path");
            openedFromLatest = args.getBoolean("FromLatestFile", false);
            if (startPath != null && !startPath.isDirectory()) {
                startPath = startPath.getParentEntry();
            }
            fromDrawer = args.getBoolean("isFromDrawer", false);
        }
        handler.attach(getActivity());
    }

    /**
     * Example: with phonePath "/storage/emulated/0", "/storage/emulated/0/Music" is shown as "/"
     * plus the internal-storage label plus "/Music"; currentPath keeps the real path.
     */
    private void updatePathIndicator(CharSequence path) {
        currentPath = path.toString();
        String tipPath = currentPath;//路径指示器上显示的路径
        String internalPrefix = ExternalStorage.phonePath;
        // The internal root is checked first; the external root is tried only when the path is not
        // under it.
        if (!TextUtils.isEmpty(internalPrefix) && currentPath.startsWith(internalPrefix)) {
            tipPath = currentPath.replace(internalPrefix, "/" + getString(R.string.internal_storage));
        } else {
            String externalStoragePrefix = ExternalStorage.sdcardPath;
            if (!TextUtils.isEmpty(externalStoragePrefix) && currentPath.startsWith(externalStoragePrefix)) {
                tipPath = currentPath.replace(externalStoragePrefix, "/" + getString(R.string.external_storage));
            }
        }
        pathIndicator.setPath(tipPath);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filemanager_file_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pathIndicator = (FilePathIndicator) view.findViewById(R.id.pathIndicator);
        pathIndicator.setPathClickListener(this);
        listModeButton = view.findViewById(R.id.ivListMode);
        listModeButton.setOnClickListener(this);
        listModeButton.setSelected(!isListMode);
        // Asks ExternalStorage to resolve the storage roots when phonePath is still empty.
        if (TextUtils.isEmpty(ExternalStorage.phonePath)) {
            ExternalStorage.getExternalStoragePaths();
        }
        int gray = Color.parseColor("#888888");
        // One indicator entry per known root, internal before external; an empty path adds none.
        ArrayList<StorageEntry> storageInfos = new ArrayList<StorageEntry>();
        String primaryStoragePath = ExternalStorage.phonePath;
        if (!TextUtils.isEmpty(primaryStoragePath)) {
            storageInfos.add(new StorageEntry(R.string.internal_storage, UiUtils.tintDrawable(context, -1704130872, gray), primaryStoragePath));
        }

        String secondaryStoragePath = ExternalStorage.sdcardPath;
        if (!TextUtils.isEmpty(secondaryStoragePath)) {
            storageInfos.add(new StorageEntry(R.string.external_storage, UiUtils.tintDrawable(context, -1232946194, gray), secondaryStoragePath));
        }
        pathIndicator.setStorageInfo(storageInfos);
        topAd = (AdMiniView) view.findViewById(R.id.top_ad);
        // Closing the ad hides both the ad view and its divider.
        topAd.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                //关闭广告
                topAd.setVisibility(View.GONE);
                topAdDivider.setVisibility(View.GONE);
            }
        });
        topAdDivider = view.findViewById(R.id.top_ad_divider);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(-1485314888));
        // Pull-to-refresh resets the action mode and force-rebuilds the list for the current path;
        // navigateTo stops the spinner 800 ms later.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                activity.setActionMode(0);
                navigateTo(new DirectoryFileSource(currentPath), true);
            }
        });
        // A rebuilt view gets the indicator back for the path that was already open.
        if (!TextUtils.isEmpty(currentPath)) {
            updatePathIndicator(currentPath);
        }
        // Storage info already held by the activity is reused; reloadStorage measures only when
        // the internal info is missing.
        internalStorageInfo = activity.internalStorage;
        externalStorageInfo = activity.externalStorage;
    }

    @Override
    public final void startLoad() {
        super.startLoad();
        if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
            currentListFragment.startLoad();
        }
    }

    @Override
    public final void reloadStorage() {
        // Measurement runs only until internal storage info exists.
        if (internalStorageInfo == null) {
            ArrayList<String> paths = ExternalStorage.getExternalStoragePaths();
            int pathCount = paths.size();
            if (pathCount > 0) {
                String internalPath = paths.get(0);
                if (!TextUtils.isEmpty(internalPath)) {
                    try {
                        StatFs sf = new StatFs(internalPath);
                        // Long casts keep the product from overflowing int: 4096-byte blocks times
                        // 30,000,000 blocks is about 122.9 billion bytes.
                        long capacity = (long) sf.getBlockSize() * (long) sf.getBlockCount();
                        long available = (long) sf.getAvailableBlocks() * (long) sf.getBlockSize();
                        internalStorageInfo = new StorageInfo(internalPath, 0, capacity, available);
                    } catch (Exception e) {
                        // If StatFs fails the root is still recorded, with zero sizes.
                        internalStorageInfo = new StorageInfo(internalPath, 0, 0, 0);
                    }
                }
                // The second path found is treated as external storage, type 1.
                if (pathCount > 1) {
                    String externalPath = paths.get(1);
                    if (!TextUtils.isEmpty(externalPath)) {
                        try {
                            StatFs sf = new StatFs(externalPath);
                            long capacity = (long) sf.getBlockSize() * (long) sf.getBlockCount();
                            long available = (long) sf.getBlockSize() * (long) sf.getAvailableBlocks();
                            externalStorageInfo = new StorageInfo(externalPath, 1, capacity, available);
                        } catch (Exception e) {
                            externalStorageInfo = new StorageInfo(externalPath, 1, 0, 0);
                        }
                    }
                }
            }
            // Both results go to handleMessage on the handler; external info is posted only with a
            // nonzero total size, so a failed measurement is not stored.
            if (internalStorageInfo != null) {
                handler.sendMessage(handler.obtainMessage(19, internalStorageInfo));
            }
            if (externalStorageInfo != null && externalStorageInfo.totalSize > 0) {
                handler.sendMessage(handler.obtainMessage(20, externalStorageInfo));
            }
        }
        // With nothing pending, the internal root becomes the start path.
        if (internalStorageInfo != null && TextUtils.isEmpty(pendingPath)) {
            pendingPath = internalStorageInfo.path;
            pathTag = "cds";
        }
        // lastPath is set in finally, so a path whose navigation threw is not retried on every
        // call.
        if (TextUtils.isEmpty(lastPath) || !lastPath.equals(pendingPath)) {
            try {
                navigateTo(new DirectoryFileSource(pendingPath), false);
            } catch (Exception e) {
                //导航失败时忽略
            } finally {
                lastPath = pendingPath;
            }
        }
    }

    /**
     * 导航到指定的文件路径中("file_list_content"容器根据fragment替换工作而被替换)
     *
     * @param entry 文件路径对象
     * @param force 导航标志
     */
    final void navigateTo(FileEntry entry, boolean force) {
        // Without an activity the path is remembered in pendingPath for a later reloadStorage.
        if (activity == null || entry == null) {
            if (activity == null && entry != null) {
                pendingPath = entry.getPath();
            }
            return;
        }
        String targetPath = entry.getPath();
        // Navigating to the current path does nothing unless force is set; force is used for
        // refresh, list-mode switch and a new query.
        if (force || !TextUtils.equals(targetPath, currentPath)) {
            //路径改变时，若不处于选择模式且actionMode不为3，则恢复为模式0
            if (!TextUtils.equals(targetPath, currentPath)) {
                FileExplorerActivity activity = this.activity;
                if (!activity.selectMode && activity.actionMode != 3) {
                    this.activity.setActionMode(0);
                }
            }
            Bundle args = new Bundle();
            args.putSerializable("path", entry);
            args.putBoolean("isFromDrawer", fromDrawer);
            args.putBoolean("IS_LIST", isListMode);
            if (!TextUtils.equals(targetPath, currentPath)) query = null;//换目录时不再过滤
            args.putString("query", query);
            FileListFragment fileListFragment = new FileListFragment();
            fileListFragment.setArguments(args);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The first list is added and every later one replaces the previous.
            if (currentListFragment == null) {
                transaction.add(R.id.file_list_content, fileListFragment);
            } else {
                transaction.replace(R.id.file_list_content, fileListFragment);
            }
            // Without an attached activity nothing is committed and currentPath stays as it was.
            if (getActivity() != null) {
                transaction.commit();
                // Stops the pull-to-refresh spinner 800 ms after the new list is committed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800);
                // This also sets currentPath, which later calls compare against.
                updatePathIndicator(targetPath);
                currentListFragment = fileListFragment;
                activity.fileListFragment = fileListFragment;
                // Each navigation creates a new list, so it must be given the current flag and
                // listener. setShowHidden and setGuideListener only reach the list that exists at
                // that time.
                currentListFragment.showHidden = hiddenFilesShown;
                currentListFragment.guideListener = guideListener;
                // Ads are loaded only when shouldShowAds allows; otherwise a visible ad and its
                // divider are hidden.
                if (shouldShowAds()) attachAds();
                else if (topAd.getVisibility() == View.VISIBLE) {
                    topAd.setVisibility(View.GONE);
                    topAdDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks the host activity to load a native ad into the top slot with placement 4 and the ids
     * given here.
     */
    public final void attachAds() {
        FragmentActivity activity = getActivity();
        if (activity instanceof FileExplorerActivity) {
            if (!(activity == null || activity.isFinishing())) {
                ((FileExplorerActivity) activity).loadNativeAd(
                        topAd, topAdDivider, 4, "h_s_t_b_d_c",
                        "h_s_t_b_d_l_t", 4090, 4091, 4092, 4093, 4365, 4366);
            }
        }
    }

    public final boolean shouldShowAds() {
        // True only for a live activity, a path indicator depth above zero and placement 4 enabled
        // in NativeAdConfig.
        return (activity != null && !activity.isFinishing() && pathIndicator.getDepth() > 0) &&
                NativeAdConfig.getInstance(context).isEnabledFor(4);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        pathListener = null;
        // Drops pending spinner runnables and storage messages, then detaches the refresh layout
        // from its parent.
        handler.removeCallbacksAndMessages(null);
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        swipeRefresh.setOnRefreshListener(null);
        swipeRefresh.removeAllViewsInLayout();
        ViewGroup parent = (ViewGroup) swipeRefresh.getParent();
        if (parent != null) {
            parent.removeView(swipeRefresh);
        }
    }


    @Override
    public final void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ivListMode) {
            // The button is selected in grid mode: it takes the old list value, then the mode
            // flips, the list is rebuilt with the new IS_LIST and the choice saved.
            listModeButton.setSelected(isListMode);
            isListMode = !isListMode;
            navigateTo(new DirectoryFileSource(currentPath), true);
            SharedPrefs.putBoolean(activity.getApplicationContext(), "files_recycler_is_list", isListMode);
        }
    }

    @Override
    public final boolean onBackPressed() {//处理返回键
        boolean backNavigated = false;//返回键是否被处理
        if (activity != null && !activity.isFinishing()) {
            // Search or selection is closed first, and the same press still goes on to step up a
            // folder.
            if (activity.inSearchMode) {
                activity.hideSelectBar(true);//退出搜索模式
            } else if (activity.isInSelectMode()) {
                activity.exitSelection(false);//退出选择模式
            }
            // At a storage root there is no parent to go to, so the press falls through.
            if (!TextUtils.isEmpty(currentPath) && (currentPath.equals(ExternalStorage.phonePath) || currentPath.equals(ExternalStorage.sdcardPath))) {
                //当前显示页面是根节点目录，无法往上级回滚
            } else {
                // Example: from ".../Music/Rock" this navigates to ".../Music"; a null parent
                // leaves the press unhandled.
                DirectoryFileSource entry = new DirectoryFileSource(currentPath).getParentSource();
                if (entry != null) {
                    navigateTo(entry, false);
                    backNavigated = true;
                }
            }
        }
        if (!backNavigated) {
            //由最近文件页面打开的文件管理页面，按返回键直接关闭文件管理器
            if (openedFromLatest) {
                // Opened from recent files, an unhandled back closes the whole activity instead of
                // the parent's handling.
                activity.finish();
                return true;
            } else {
                backNavigated = super.onBackPressed();
            }
        }
        return backNavigated;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
            currentListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 19:
                // Message 19 stores the internal info directly; 20 goes through the activity's
                // external-storage setter.
                activity.internalStorage = (StorageInfo) msg.obj;
                break;
            case 20:
                activity.setExternalStorage((StorageInfo) msg.obj);
                break;
        }
    }


    @Override
    public final void onPathSelected(String path) {
        // Reverses updatePathIndicator.
        String internalStorageTitle = "/" + getString(R.string.internal_storage);
        String externalStorageTitle = "/" + getString(R.string.external_storage);
        // Example: "/" plus the internal label plus "/Music" becomes phonePath + "/Music"; paths
        // with neither label prefix are used as given.
        if (path.startsWith(internalStorageTitle)) {
            path = ExternalStorage.phonePath + path.substring(internalStorageTitle.length());
        } else if (path.startsWith(externalStorageTitle)) {
            path = ExternalStorage.sdcardPath + path.substring(externalStorageTitle.length());
        }
        if (!TextUtils.equals(path, currentPath)) {
            //当首次启动文件管理器时，点击路径指示器进入其他目录，此标记要置为false
            if (openedFromLatest) {
                openedFromLatest = !openedFromLatest;
            }
        }
        // Without force this is a no-op when the resolved path is already shown.
        navigateTo(new DirectoryFileSource(null, path), false);
    }

    /**
     * 是否响应返回键，true-可用、false-不可用
     *
     * @return boolean
     */
    @Override
    public final boolean allowsBackNavigation() {
        return true;
    }

    /**
     * 导航到当前路径中
     *
     * @param path 当前路径
     */
    public final void navigateToPath(String path) {
        navigateTo(new DirectoryFileSource(path), false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels pending image loads, detaches the handler and persists the list mode under the
        // same key onClick uses.
        GlideImageLoader.getInstance(activity).clearPending();
        handler.detach();
        //将文件管理器的显示模式保存在配置文件中
        SharedPrefs.putBoolean(activity, "files_recycler_is_list", isListMode);
    }

    public final void clearSelection() {
        if (currentListFragment != null) {
            FileListFragment fragment = currentListFragment;
            if (fragment.adapter != null) {
                // Unchecks every item in the list currently shown, if its adapter exists.
                fragment.adapter.clearChecked();
            }
        }
    }

    /**
     * The flag is stored here and handed to every later list through showHidden.
     */
    public final void setShowHidden(boolean canShow) {
        hiddenFilesShown = canShow;
        if (currentListFragment != null) {
            currentListFragment.showHidden = hiddenFilesShown;
        }
    }

    /** Shows the entries of the current folder whose name contains query; null shows them all. */
    public final void setQuery(String query) {
        this.query = query;
        // Forced so the current folder is rebuilt; navigateTo keeps the query because the path
        // does not change.
        navigateTo(new DirectoryFileSource(currentPath), true);
    }

    interface PathChangeListener {
    }

    @Override
    public final void loadItems() {
        // Scrolls the current list back to its first item.
        if (currentListFragment != null) {
            FileListFragment fragment = currentListFragment;
            if (fragment.recyclerView != null) {
                fragment.recyclerView.list.smoothScrollToPosition(0);
            }
        }
    }

    public final void setGuideListener(HomeFragment.HomeTipListener listener) {
        guideListener = listener;
        if (currentListFragment != null) {
            // Like setShowHidden, the listener reaches the list shown now, and navigateTo hands it
            // to later ones.
            currentListFragment.guideListener = listener;
        }
    }

}
