package com.belvoto.filemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;
import com.belvoto.filemanager.fragment.NavigationDrawerFragment;
import com.belvoto.transfer.ui.activity.BaseActivity;
import com.belvoto.transfer.widget.AdMiniView;
import common.disk.clean.DiskAnalyseResultActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;


import unnamed.ActivityResultRouter;
import unnamed.AdErrorCode;
import unnamed.AdRequestOptions;
import unnamed.AppListFragment;
import unnamed.AppUtils;
import unnamed.AudioPickFragment;
import unnamed.BasePickFragment;
import unnamed.DialogHelper;
import unnamed.DocListFragment;
import unnamed.DownloadPickFragment;
import unnamed.ExternalStorage;
import unnamed.FileAdapter;
import unnamed.FileItem;
import unnamed.FileListFragment;
import unnamed.FileManagerFragment;
import unnamed.FileSearchFragment;
import unnamed.FileUtil;
import unnamed.FragmentBase;
import unnamed.HomeFragment;
import unnamed.ImageListFragment;
import unnamed.MoreMenuPopup;
import unnamed.NativeAd;
import unnamed.NativeAdConfig;
import unnamed.NativeAdListener;
import unnamed.NativeAdLoader;
import unnamed.PastePopup;
import unnamed.PrefsUtil;
import unnamed.ScanController;
import unnamed.ScanProgressDialog;
import unnamed.StorageInfo;
import unnamed.VideoListFragment;

/**
 * The main screen: a toolbar over the current page, with the navigation drawer at the start
 * edge. The home page is shown first; the drawer, the home tabs and the lists they open call back
 * into the public members here. It also holds the file browser's selection, clipboard and action
 * mode, with the select bar, the paste bar and the browser's menus.
 */
public class FileExplorerActivity extends BaseActivity implements FileAdapter.SelectionListener {

    /** The browser's actions; the file list resumed last carries them out. */
    public interface FileOperationListener {
        void onSelectionChanged();

        void onDelete();

        void onPaste();

        void onSort();

        void onDataChanged();

        void onRename();

        void onShowDetails();

        /** Makes a new folder. */
        void onNewFolder();
    }

    public Context appContext;
    public ImageView exitSelectButton;
    public BasePickFragment currentFragment;
    /** The file browser's list on show. */
    public FileListFragment fileListFragment;
    public HomeFragment homeFragment;
    /** While true, the home page starts no auto scan. */
    public boolean busy;
    /** 0 lets the header show on the Recent and Storage tabs. */
    public int headerState;
    public StorageInfo internalStorage;
    public StorageInfo externalStorage;
    public boolean needRefresh;
    /** The browser's selected files by path, in the order they were selected. */
    public final LinkedHashMap<String, FileItem> selectedFileMap = new LinkedHashMap<>();
    public final HashSet<String> selectedPaths = new HashSet<>();
    /** Files copied or cut, waiting to be pasted; cutMode moves them. */
    public ArrayList<FileItem> clipboardFiles = new ArrayList<>();
    public boolean cutMode;
    public FileOperationListener operationListener;
    /** The list of the browser's current folder. */
    public FileAdapter fileAdapter;
    /** The search bar is open: the browser shows the entries of its folder whose name has its text. */
    public boolean inSearchMode;
    /** Taps select files instead of opening them, even while none is selected. */
    public boolean selectMode;
    /** 0: none; 1: files are selected (select bar); 3: files wait to be pasted (paste bar). */
    public int actionMode;
    private boolean showHiddenFiles;

    private DrawerLayout drawerLayout;
    private NavigationDrawerFragment drawerFragment;
    private TextView titleView;
    private View searchButton;
    private View header;
    private View moreButton;
    private View searchBar;
    private EditText searchField;
    private View selectBar;
    private TextView selectCount;
    private View selectMoreButton;
    private PastePopup pastePopup;
    private MoreMenuPopup moreMenu;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_file_explorer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        titleView = (TextView) findViewById(R.id.title);
        searchButton = findViewById(R.id.btn_search);
        header = findViewById(R.id.header);
        exitSelectButton = (ImageView) findViewById(R.id.exit_select);
        moreButton = findViewById(R.id.btn_more);
        searchBar = findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.etSearch);
        selectBar = findViewById(R.id.select_bar);
        selectCount = (TextView) findViewById(R.id.tvSelectCount);
        selectMoreButton = findViewById(R.id.btnMore);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        exitSelectButton.setOnClickListener(this);
        for (int id : new int[]{R.id.btn_search, R.id.btn_more, R.id.btnSearchClose, R.id.btnSelectAll, R.id.btnCopy, R.id.btnCut, R.id.btnDelete, R.id.btnDetails, R.id.btnMore}) {
            findViewById(id).setOnClickListener(this);
        }
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentFragment instanceof FileManagerFragment) {
                    ((FileManagerFragment) currentFragment).setQuery(s.length() > 0 ? s.toString() : null);
                }
            }
        });
        // Outside the file browser, the search key looks for the name under the storage roots.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = v.getText().toString().trim();
                if (currentFragment instanceof FileManagerFragment || query.isEmpty()) {
                    return false;
                }
                search(query);
                return true;
            }
        });
        pastePopup = new PastePopup(this);
        pastePopup.findView(R.id.btnPaste).setOnClickListener(this);
        pastePopup.findView(R.id.btnPasteCancel).setOnClickListener(this);
        runOnUiThread(new ExplorerInitRunnable(this));
        Task.callInBackground(new IconTintCallable(this)).onSuccess(new ExitIconContinuation(this), Task.UI_THREAD_EXECUTOR);

        drawerFragment = new NavigationDrawerFragment();
        drawerFragment.drawerLayout = drawerLayout;
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_container, drawerFragment).commitNow();
        showHomePage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer builds its list once its view is up and it is told that it is visible.
        drawerFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A file opened in another app may have changed or gone meanwhile.
        if (needRefresh) {
            needRefresh = false;
            exitSelectButton.post(new RecentListRefresher(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The storage-access request is the activity's own; the browser's list waits on it.
        if (ActivityResultRouter.owns(requestCode) && currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_menu) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (id == R.id.exit_select) {
            if (actionMode != 0 || selectMode) {
                exitSelection(false);
            } else {
                setToolbarMode(0);
            }
        } else if (id == R.id.btn_search) {
            showSearchBar();
        } else if (id == R.id.btnSearchClose) {
            hideSelectBar(true);
        } else if (id == R.id.btn_more) {
            showOptionsMenu(v);
        } else if (id == R.id.btnSelectAll) {
            if (fileAdapter != null) {
                fileAdapter.selectAll();
            }
        } else if (id == R.id.btnCopy || id == R.id.btnCut) {
            clipboardFiles = new ArrayList<>(selectedFileMap.values());
            for (FileItem file : clipboardFiles) {
                file.targetName = null;
                file.overwrite = false;
            }
            cutMode = id == R.id.btnCut;
            setActionMode(3);
        } else if (id == R.id.btnPaste) {
            // The clipboard stays until the next copy or cut: the paste may still ask about it.
            if (operationListener != null) {
                operationListener.onPaste();
            }
            setActionMode(0);
        } else if (id == R.id.btnPasteCancel) {
            exitSelection(false);
        } else if (id == R.id.btnMore) {
            showMoreMenu(v);
        } else if (operationListener != null && id == R.id.btnDelete) {
            operationListener.onDelete();
        } else if (operationListener != null && id == R.id.btnDetails) {
            operationListener.onShowDetails();
        } else if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
            onMoreMenuAction(id);
        }
    }

    /** The toolbar's menu for the browser: sort, new folder, hidden files, select. */
    private void showOptionsMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add(0, 1, 1, R.string.filemanager_sort);
        menu.getMenu().add(0, 2, 2, R.string.filemanager_new_folder);
        menu.getMenu().add(0, 3, 3, showHiddenFiles ? R.string.filemanager_hide_hidden : R.string.filemanager_show_hidden);
        menu.getMenu().add(0, 4, 4, R.string.filemanager_select);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!(currentFragment instanceof FileManagerFragment)) {
                    return false;
                }
                FileManagerFragment browser = (FileManagerFragment) currentFragment;
                if (item.getItemId() == 1 && operationListener != null) {
                    operationListener.onSort();
                } else if (item.getItemId() == 2 && operationListener != null) {
                    operationListener.onNewFolder();
                } else if (item.getItemId() == 3) {
                    showHiddenFiles = !showHiddenFiles;
                    browser.setShowHidden(showHiddenFiles);
                    browser.startLoad();
                } else if (item.getItemId() == 4) {
                    selectMode = true;
                    setActionMode(1);
                }
                return true;
            }
        });
        menu.show();
    }

    /** The select bar's menu for one selected file. */
    private void showMoreMenu(View anchor) {
        if (moreMenu == null) {
            moreMenu = new MoreMenuPopup(this);
            moreMenu.backListener = new MoreMenuPopup.OnBackListener() {
                @Override
                public void onBack() {
                    // Back closes only the menu; the selection stays.
                }
            };
            for (int id : new int[]{R.id.vMoreMenuOpenAction, R.id.vMoreMenuCompression, R.id.vMoreMenuShowInFolder, R.id.vMoreMenuRename, R.id.vMoreMenuShareAction}) {
                moreMenu.findView(id).setOnClickListener(this);
            }
            moreMenu.setCompressionText(getString(R.string.filemanager_extract));
        }
        FileItem file = firstSelected();
        if (file == null) {
            return;
        }
        moreMenu.setOpenVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
        moreMenu.setCompressionVisibility(FileUtil.isZipFile(file.getPath()) ? View.VISIBLE : View.GONE);
        moreMenu.setShowInFolderVisibility(inSearchMode ? View.VISIBLE : View.GONE);
        moreMenu.showAsDropDown(anchor);
    }

    private void onMoreMenuAction(int id) {
        FileItem file = firstSelected();
        if (file == null) {
            return;
        }
        if (id == R.id.vMoreMenuOpenAction) {
            if (FileUtil.openFileByPath(this, file.getPath())) {
                needRefresh = true;
            }
        } else if (id == R.id.vMoreMenuCompression) {
            extractArchive(true, file.getPath());
        } else if (id == R.id.vMoreMenuShowInFolder) {
            hideSelectBar(true);
            openPath(file.getFile().getParent());
        } else if (id == R.id.vMoreMenuRename && operationListener != null) {
            operationListener.onRename();
        } else if (id == R.id.vMoreMenuShareAction) {
            // Web share of the selection; ShareFilesTask closes the progress.
            progress = ProgressDialog.show(this, null, null, true, false);
            new ShareFilesTask(this).execute();
        }
    }

    private FileItem firstSelected() {
        return selectedFileMap.isEmpty() ? null : selectedFileMap.values().iterator().next();
    }

    /**
     * 0 ends the action: the selection is cleared and the select and paste bars go; 1 shows the
     * select bar; 3 shows the paste bar, which stays while the user moves between folders.
     */
    public void setActionMode(int mode) {
        actionMode = mode;
        if (mode != 1) {
            selectMode = false;
            selectedFileMap.clear();
            selectedPaths.clear();
        }
        if (mode == 3) {
            if (!pastePopup.isShowing()) {
                pastePopup.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0);
            }
        } else {
            pastePopup.dismiss();
        }
        refreshSelectionState(this);
    }

    /** A file list's selection changed: the select bar comes, goes or counts again. */
    @Override
    public void onSelectionChanged() {
        if (selectedFileMap.isEmpty() && !selectMode) {
            if (actionMode == 1) {
                setActionMode(0);
            }
        } else if (actionMode != 1) {
            setActionMode(1);
        } else {
            refreshSelectionState(this);
        }
    }

    /** Brings the select bar, the exit-select button and the list's check boxes in line. */
    public static void refreshSelectionState(FileExplorerActivity activity) {
        activity.selectBar.setVisibility(activity.actionMode == 1 ? View.VISIBLE : View.GONE);
        activity.selectCount.setText(activity.getString(R.string.filemanager_x_selected, activity.selectedFileMap.size()));
        activity.selectMoreButton.setVisibility(activity.selectedFileMap.size() == 1 ? View.VISIBLE : View.INVISIBLE);
        activity.setToolbarMode(activity.actionMode);
        if (activity.operationListener != null) {
            activity.operationListener.onSelectionChanged();
        }
    }

    /** After a background file task: the current page is reloaded a moment later. */
    public static void refreshAfterTask(FileExplorerActivity activity) {
        new DelayedRefreshThread(activity).start();
    }

    public static void dismissProgress(FileExplorerActivity activity) {
        if (activity.progress != null) {
            DialogHelper.dismiss(activity.progress);
            activity.progress = null;
        }
    }

    public boolean isInSelectMode() {
        return selectMode;
    }

    /** Leaves select and paste mode; unless keepClipboard, the clipboard is emptied too. */
    public void exitSelection(boolean keepClipboard) {
        if (!keepClipboard) {
            clipboardFiles = new ArrayList<>();
            cutMode = false;
        }
        setActionMode(0);
    }

    public void exitSelectMode() {
        exitSelection(false);
    }

    private void showSearchBar() {
        inSearchMode = true;
        searchBar.setVisibility(View.VISIBLE);
        searchField.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchField, 0);
    }

    /** Lists the files and folders whose name has the query, under every storage root. */
    public void search(String query) {
        hideSelectBar(true);
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putStringArrayList("paths", ExternalStorage.getExternalStoragePaths());
        FileSearchFragment fragment = new FileSearchFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /** Closes the search bar and leaves search mode; with clearQuery the list shows all again. */
    public void hideSelectBar(boolean clearQuery) {
        inSearchMode = false;
        searchBar.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        if (clearQuery) {
            searchField.setText(null);
        }
    }

    /**
     * Loads the placement's native ad into adView. countKey and timeKey record its shows: none past
     * the placement's count.max a day, nor within its display.interval (seconds) of the last one.
     * adView and divider stay hidden until an ad loads; its close button hides them again.
     */
    public void loadNativeAd(final AdMiniView adView, final View divider, int placement, final String countKey, final String timeKey,
                             int id1, int id2, int id3, int id4, int id5, int id6) {
        adView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        NativeAdConfig config = NativeAdConfig.getInstance(this);
        long sinceShown = System.currentTimeMillis() - PrefsUtil.getLong(this, timeKey);
        if (PrefsUtil.getCount(this, countKey) >= config.getCountMax(placement)
                || (sinceShown > 0 && sinceShown < config.getDisplayInterval(placement, 0) * 1000L)) {
            return;
        }
        AdRequestOptions.Builder options = new AdRequestOptions.Builder();
        options.parallelRequest = config.isParallelRequest(placement);
        options.checkFbApp = config.isCheckFbApp(placement);
        options.bestWaitingMillis = config.getBestWaitingSecond(placement) * 1000L;
        NativeAdLoader loader = new NativeAdLoader.Builder(this, String.valueOf(placement))
                .setStrategy(config.getStrategy(placement), config.getLoadTimeoutMillis(placement))
                .setOptions(options.setExpireStrategy(config.getExpireStrategy(placement)).build()).build();
        loader.setListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                if (isFinishing() || ad == null) {
                    return;
                }
                adView.setNativeAd(ad);
                adView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                PrefsUtil.recordShown(FileExplorerActivity.this, countKey, timeKey);
            }

            @Override
            public void onAdFailed(AdErrorCode code) {
            }
        });
        adView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        });
        loader.load();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (currentFragment instanceof FragmentBase && ((FragmentBase) currentFragment).allowsBackNavigation()
                && ((FragmentBase) currentFragment).onBackPressed()) {
            // The page went back itself, such as the browser up one folder.
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            hideSelectBar(true);
            exitSelection(false);
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
            if (shown instanceof BasePickFragment) {
                setCurrentPage((BasePickFragment) shown);
            }
        } else {
            super.onBackPressed();
        }
    }

    public void showHomePage() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!homeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commitNow();
        }
        setCurrentPage(homeFragment);
    }

    public void showFileExplorer() {
        showHomePage();
    }

    /** Shows a page over the current one, which keeps its views; back returns to it. */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The page in the container: currentFragment may be a tab inside the home page.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown != null) {
            transaction.hide(shown);
        }
        transaction.add(R.id.container, fragment).addToBackStack(null).commit();
        if (fragment instanceof BasePickFragment) {
            setCurrentPage((BasePickFragment) fragment);
        }
    }

    public void setCurrentPage(BasePickFragment fragment) {
        currentFragment = fragment;
        boolean browser = fragment instanceof FileManagerFragment;
        moreButton.setVisibility(browser ? View.VISIBLE : View.GONE);
        if (browser) {
            showSearchButton();
        }
        updateActionBar();
    }

    public void updateActionBar() {
        String title = currentFragment != null ? currentFragment.getTitle() : null;
        titleView.setText(title != null ? title : getString(R.string.app_name_fm));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Mode 0 is the plain toolbar; any other mode shows the exit-select button. */
    public void setToolbarMode(int mode) {
        exitSelectButton.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
    }

    public void hidePopups() {
        drawerLayout.closeDrawers();
    }

    public void showHeader() {
        header.setVisibility(View.VISIBLE);
    }

    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    public void showSearchButton() {
        searchButton.setVisibility(View.VISIBLE);
    }

    public void hideSearchButton() {
        searchButton.setVisibility(View.GONE);
    }

    public void setSelectionVisible(boolean visible) {
        setToolbarMode(visible ? 1 : 0);
    }

    public void setExternalStorage(StorageInfo storage) {
        externalStorage = storage;
    }

    public void refreshList() {
        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }

    public void showRateDialog(boolean fromExit) {
        new AlertDialog.Builder(this).setTitle(R.string.filemanager_sidebar_menu_rate_us)
                .setMessage(R.string.rate_us_message)
                .setPositiveButton(R.string.filemanager_sidebar_menu_rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openMarket(appContext, getPackageName());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public void openStorage(StorageInfo storage) {
        openStoragePath(storage);
    }

    public void openStoragePath(StorageInfo storage) {
        if (storage != null) {
            openPath(storage.path);
        }
    }

    /** Shows the folder at path: in the file browser on screen, else in a new one over the page. */
    public void openPath(String path) {
        if (currentFragment instanceof FileManagerFragment) {
            ((FileManagerFragment) currentFragment).navigateToPath(path);
            return;
        }
        FileManagerFragment browser = new FileManagerFragment();
        browser.setShowHidden(showHiddenFiles);
        // Not attached yet: the browser keeps the path and goes there once it is up.
        browser.navigateToPath(path);
        showFragment(browser);
    }

    /**
     * Extracts a zip archive into a folder beside it, named after it, in the background; then
     * opens that folder when asked to, or says that the archive could not be read.
     */
    public void extractArchive(final boolean openAfter, final String path) {
        progress = ProgressDialog.show(this, null, getString(R.string.filemanager_extracting), true, false);
        Task.callInBackground(new Callable<File>() {
            @Override
            public File call() throws Exception {
                File zip = new File(path);
                String name = zip.getName();
                File target = new File(zip.getParentFile(), name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name + "_files");
                ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
                try {
                    byte[] buffer = new byte[8192];
                    for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                        File out = new File(target, entry.getName());
                        if (entry.isDirectory()) {
                            out.mkdirs();
                            continue;
                        }
                        out.getParentFile().mkdirs();
                        FileOutputStream os = new FileOutputStream(out);
                        try {
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                os.write(buffer, 0, n);
                            }
                        } finally {
                            os.close();
                        }
                    }
                } finally {
                    in.close();
                }
                return target;
            }
        }).continueWith(new Continuation<File, Void>() {
            @Override
            public Void then(Task<File> task) {
                dismissProgress(FileExplorerActivity.this);
                if (task.isFaulted()) {
                    Toast.makeText(appContext, R.string.extract_failed, Toast.LENGTH_SHORT).show();
                } else if (openAfter && !isFinishing()) {
                    openPath(task.getResult().getAbsolutePath());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).onSuccess(new PostActionContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    /** Scans for junk under the progress dialog, then opens the results, ready to clean. */
    public void showStorageAnalysis(boolean fromNotification, String from) {
        ScanProgressDialog dialog = new ScanProgressDialog(this);
        dialog.dismissListener = new ScanProgressDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                startActivity(new Intent(FileExplorerActivity.this, DiskAnalyseResultActivity.class));
            }
        };
        ScanController scanController = ScanController.getInstance(appContext);
        if (!scanController.isScanning()) {
            scanController.startScan();
        }
        DialogHelper.show(dialog);
    }

    public void onStorageCardClick(boolean fromCard, String from) {
        showStorageAnalysis(fromCard, from);
    }

    public void showVideos(boolean fromDrawer) {
        openVideoList(fromDrawer);
    }

    public void showMusic(boolean fromDrawer) {
        openMusicList(fromDrawer);
    }

    public void showImages(boolean fromDrawer) {
        openImageList(fromDrawer);
    }

    public void showDocs(boolean fromDrawer) {
        openDocList(fromDrawer);
    }

    public void showDownloads(boolean fromDrawer) {
        openDownloadList(fromDrawer);
    }

    public void showApps(boolean fromDrawer, boolean system) {
        openAppList(fromDrawer, system);
    }

    public void openVideoList(boolean fromDrawer) {
        showList(new VideoListFragment(), fromDrawer);
    }

    public void openMusicList(boolean fromDrawer) {
        showList(new AudioPickFragment(), fromDrawer);
    }

    public void openImageList(boolean fromDrawer) {
        showList(new ImageListFragment(), fromDrawer);
    }

    public void openDocList(boolean fromDrawer) {
        showList(new DocListFragment(), fromDrawer);
    }

    public void openDownloadList(boolean fromDrawer) {
        showList(new DownloadPickFragment(), fromDrawer);
    }

    public void openAppList(boolean fromDrawer, boolean system) {
        Fragment list = new AppListFragment();
        Bundle args = new Bundle();
        args.putBoolean("system", system);
        list.setArguments(args);
        showList(list, fromDrawer);
    }

    private void showList(Fragment list, boolean fromDrawer) {
        Bundle args = list.getArguments() != null ? list.getArguments() : new Bundle();
        args.putBoolean("isFromDrawer", fromDrawer);
        list.setArguments(args);
        showFragment(list);
    }
}
