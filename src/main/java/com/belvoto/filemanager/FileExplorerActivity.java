package com.belvoto.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;
import com.belvoto.filemanager.fragment.NavigationDrawerFragment;
import com.belvoto.transfer.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AppListFragment;
import unnamed.AppUtils;
import unnamed.AudioPickFragment;
import unnamed.BasePickFragment;
import unnamed.DocListFragment;
import unnamed.DownloadPickFragment;
import unnamed.HomeFragment;
import unnamed.ImageListFragment;
import unnamed.StorageInfo;
import unnamed.VideoListFragment;

/**
 * The main screen: a toolbar over the current page, with the navigation drawer at the start
 * edge. The home page is shown first; the drawer, the home tabs and the lists they open call back
 * into the public members here.
 */
public class FileExplorerActivity extends BaseActivity {

    public Context appContext;
    public ImageView exitSelectButton;
    public BasePickFragment currentFragment;
    public HomeFragment homeFragment;
    /** Set while a long file operation runs; the home page starts no auto scan meanwhile. */
    public boolean busy;
    /** 0 lets the header show on the Recent and Storage tabs. */
    public int headerState;
    public StorageInfo internalStorage;
    public StorageInfo externalStorage;
    public boolean needRefresh;
    public int toolbarMode;

    private DrawerLayout drawerLayout;
    private NavigationDrawerFragment drawerFragment;
    private TextView titleView;
    private View searchButton;
    private View header;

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
        findViewById(R.id.btn_menu).setOnClickListener(this);
        exitSelectButton.setOnClickListener(this);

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
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_menu) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (id == R.id.exit_select) {
            setToolbarMode(0);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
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
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        transaction.add(R.id.container, fragment).addToBackStack(null).commit();
        if (fragment instanceof BasePickFragment) {
            setCurrentPage((BasePickFragment) fragment);
        }
    }

    public void setCurrentPage(BasePickFragment fragment) {
        currentFragment = fragment;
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
        toolbarMode = mode;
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

    // The file browser and disk analysis join this screen with their own issues.

    public void openStorage(StorageInfo storage) {
        openStoragePath(storage);
    }

    public void openStoragePath(StorageInfo storage) {
    }

    public void openPath(String path) {
    }

    /**
     * Extracts a zip archive into a folder beside it, named after it, in the background; then
     * opens that folder when asked to, or says that the archive could not be read.
     */
    public void extractArchive(final boolean openAfter, final String path) {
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
                if (task.isFaulted()) {
                    Toast.makeText(appContext, R.string.extract_failed, Toast.LENGTH_SHORT).show();
                } else if (openAfter && !isFinishing()) {
                    openPath(task.getResult().getAbsolutePath());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void showStorageAnalysis(boolean fromNotification, String from) {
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
