/*
 * Builds and drives the file explorer's side drawer: an expandable list with an account header,
 * whose groups are filled the first time the fragment becomes visible to the user. During that
 * build it reads the first two paths from ExternalStorage with StatFs to make StorageInfo records,
 * and whether a second record exists decides if an SD card row is shown. A tap on a child goes to
 * onChildClick, which closes the drawer, with a delay for some rows, and then dispatches on the
 * item's numeric id to host activity methods, other activities and event tracking. The
 * CallbackHandler carries the delayed drawer closes and is released in onDestroy, and drawerLayout
 * is a public field that this class reads but never assigns.
 */
package com.belvoto.filemanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.taldario.guide.LockerFullScreenGuideActivity;
import com.swirl.fm.R;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.PersonalCenterActivity;
import com.belvoto.filemanager.setting.SettingActivity;
import com.belvoto.filemanager.widget.AccountView;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.AboutUsActivity;
import com.belvoto.transfer.ui.activity.PickTransferFileActivity;
import com.belvoto.transfer.ui.activity.TransferMainActivity;

import java.util.ArrayList;

import unnamed.HistoryPickFragment;
import unnamed.CallbackHandler;
import unnamed.SmartLockerState;
import unnamed.StorageInfo;
import unnamed.MimeHelper;
import unnamed.StringRes;
import unnamed.UiEventTracker;
import unnamed.ClickGuard;
import unnamed.DimenUtils;
import unnamed.SharedPrefs;
import unnamed.StatusBarUtils;
import unnamed.ShareHelper;
import unnamed.ExternalStorage;
import unnamed.DrawerAdapter;
import unnamed.DrawerItem;
import unnamed.DrawerChildHolder;
import unnamed.ViewUtils;
import unnamed.LockerUtils;

/**
 * Navigation drawer for the main activity of FileExplorer.
 */
public class NavigationDrawerFragment extends Fragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener {

    /**
     * Carries the delayed drawer-close runnables posted by the header click and by onChildClick;
     * onDestroy releases it.
     */
    private CallbackHandler handler = new CallbackHandler();
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any other activity type
     * throws ClassCastException there.
     */
    protected FileExplorerActivity activity;
    /**
     * Never assigned in this class, so it stays null unless other code sets it; the delayed
     * runnables and onStop check it for null before use.
     */
    public DrawerLayout drawerLayout;

    /**
     * Record for path index 0 from ExternalStorage; it stays null when the path list is empty or
     * its first entry is empty.
     */
    private StorageInfo internalStorage;
    /**
     * Record for path index 1; whether it is non-null decides if the local group gets the SD card
     * row (id 20).
     */
    private StorageInfo externalStorage;

    /**
     * Created lazily in setUserVisibleHint; its being null is also the guard that keeps the drawer
     * from being built twice.
     */
    private DrawerAdapter drawerAdapter;

    private ExpandableListView listView;
    private AccountView accountView;

    /**
     * Starts the personal centre screen at once and closes the drawer 500 ms later, re-checking
     * drawerLayout for null when the runnable actually runs.
     */
    private View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(drawerLayout!=null){
                        drawerLayout.closeDrawers();
                    }
                }
            }, 500);
            startActivity(PersonalCenterActivity.createIntent(getContext()));
        }
    };

    /**
     * {@inheritDoc}
     * <p/>
     * Gets the reference to the host Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast here fixes the host type that later code relies on, such as the activity
        // methods called from onChildClick.
        this.activity = (FileExplorerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.filemanager_fragment_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ExpandableListView) view.findViewById(R.id.list);
        // Inflated with no parent, so the header takes its layout params from the list when it is
        // added as a header view.
        accountView = (AccountView) LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_header, null, false);
        // The header is added here, before setUserVisibleHint calls setAdapter, which older
        // ListView versions require for header views.
        listView.addHeaderView(accountView);
        accountView.setOnClickListener(accountClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the list visible again on resume if it was hidden.
        if (listView != null && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
        if (accountView != null) {
            // Refreshed on every resume so account changes made while another screen was in front,
            // such as the personal centre opened from the header, are shown.
            accountView.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The drawer is built only on the first visible hint while the adapter is still null; this
        // block uses listView, so onViewCreated must already have run.
        if (isVisibleToUser && drawerAdapter == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            drawerAdapter = new DrawerAdapter(inflater);
            // Groups and storage records are built only when the new adapter reports no groups.
            if (drawerAdapter.getGroupCount() <= 0) {
                final ArrayList<String> storageRoots = ExternalStorage.getExternalStoragePaths();
                final int rootsCount = storageRoots.size();
                if (rootsCount > 0) {
                    String root0 = storageRoots.get(0);
                    if (!TextUtils.isEmpty(root0)) {
                        try {
                            StatFs statFs = new StatFs(root0);
                            // Block size is cast to long before multiplying so the product cannot
                            // overflow int; for example, 4096-byte blocks times 8,000,000 blocks
                            // gives 32,768,000,000 bytes, far past int's limit of about 2.1
                            // billion.
                            long total = (long) statFs.getBlockSize() * statFs.getBlockCount();
                            long avail = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
                            internalStorage = new StorageInfo(root0, 0, total, avail);
                        } catch (Exception e) {
                            internalStorage = new StorageInfo(root0, 0, 0, 0);
                        }
                    }
                    // A second path is read the same way and tagged with index 1 instead of 0.
                    if (rootsCount > 1) {
                        String root1 = storageRoots.get(1);
                        if (!TextUtils.isEmpty(root1)) {
                            try {
                                StatFs statFs = new StatFs(root1);
                                long total = (long) statFs.getBlockSize() * statFs.getBlockCount();
                                long avail = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
                                externalStorage = new StorageInfo(root1, 1, total, avail);
                            } catch (Exception e) {
                                externalStorage = new StorageInfo(root1, 1, 0, 0);
                            }
                        }
                    }
                }

                // Three groups are added in order: local storage, transfer, and others; child
                // positions inside them map to the item ids used in onChildClick.
                ArrayList<DrawerItem> groups = new ArrayList<DrawerItem>();
                DrawerItem localGroup;
                // With a second storage the local group lists internal storage (19), SD card (20)
                // and disk analysis (14); without one it lists only 19 and 14.
                if (externalStorage != null) {
                    localGroup = new DrawerItem(R.string.filemanager_sidebar_menu_local, new DrawerItem[]{new DrawerItem(R.drawable.icon_sidebar_storage_sidebar, R.string.internal_storage, true, 19), new DrawerItem(R.drawable.icon_sidebar_sdcard, R.string.external_storage, true, 20), new DrawerItem(R.drawable.icon_sidebar_disk_clean, R.string.disk_clean_analysis_disk, false, 14)});
                } else {
                    localGroup = new DrawerItem(R.string.filemanager_sidebar_menu_local, new DrawerItem[]{new DrawerItem(R.drawable.icon_sidebar_storage_sidebar, R.string.internal_storage, true, 19), new DrawerItem(R.drawable.icon_sidebar_disk_clean, R.string.disk_clean_analysis_disk, false, 14)});
                }
                groups.add(localGroup);

                // The transfer group is built with 0 in place of a title string resource, unlike
                // the other two groups.
                DrawerItem transGroup = new DrawerItem(0, new DrawerItem[]{
                        new DrawerItem(R.drawable.icon_sidebar_turbo_share, R.string.turbo_transfer, false, 10),
                        new DrawerItem(R.drawable.icon_bottom_op_transfer, R.string.main_tab_Transfer, false, 18),
                        new DrawerItem(R.drawable.ic_sidebar_share, R.string.transfer_send_friend_hit, false, 24)}
                );
                groups.add(transGroup);

                DrawerItem categoryGroup = new DrawerItem(R.string.filemanager_sidebar_menu_others, new DrawerItem[]{
                        new DrawerItem(-1255933544, R.string.filemanager_sidebar_menu_rate_us, true, 12),
                        new DrawerItem(R.drawable.icon_sidebar_feedback, R.string.filemanager_sidebar_menu_feedback, false, 15),
                        new DrawerItem(-1693245082, R.string.float_setting, false, 17)});
                groups.add(categoryGroup);
                // The group list is assigned straight to the adapter's field, with no other call
                // made to set it.
                drawerAdapter.groups = groups;
                // On this first build drawerAdapter.listView has not been set yet, so
                // expandAllGroups finds it null and does nothing; the call after setup does the
                // expansion.
                expandAllGroups();
            }
            listView.setAdapter(drawerAdapter);
            // expandAllGroups reads the list view from the adapter, not from this fragment's
            // field, so it works only after this assignment.
            drawerAdapter.listView = listView;

            // On KitKat and later the list is offset vertically by the status bar height reported
            // by StatusBarUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
                ViewUtils.setOffsetY(listView, statusBarHeight);
            }
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setOnChildClickListener(this);
            listView.setOnGroupCollapseListener(this);

            // Expands every group now that the adapter and its listView reference are both set.
            expandAllGroups();
        }
    }

    /**
     * Walks group indices 0 to count minus 1 and expands each one; it does nothing while the
     * adapter has no list view stored.
     */
    private void expandAllGroups() {
        final ExpandableListView lv = drawerAdapter.listView;
        if (lv != null) {
            int count = drawerAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                lv.expandGroup(i);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (drawerLayout != null) {
            // On stop the scrim becomes transparent and every drawer is closed, so the drawer is
            // not left open when the activity returns.
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Releases the handler's pending work before the superclass teardown runs.
            handler.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // When ClickGuard refuses the click, the tap is dropped completely: the drawer stays as it
        // is and no action runs.
        if (ClickGuard.canClick()) {
            // The item is looked up by group and child position; ExpandableListView passes these
            // positions with the header view already accounted for.
            DrawerItem item = (DrawerItem) drawerAdapter.getChild(groupPosition, childPosition);
            // Ids 18, 10 and 24 are web share, turbo transfer and share app, which close the
            // drawer 500 ms later; every other row closes it before its action runs.
            if (item.id == 18 || item.id == 10
                    || item.id == 24) {
                // close the drawer delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (drawerLayout != null) {
                            drawerLayout.closeDrawers();
                        }
                    }
                }, 500);
            } else{
                // close the drawer immediately
                drawerLayout.closeDrawers();
            }

            // Only items of kind 0 run an action; for any other kind the tap only closes the
            // drawer.
            if (item.kind == 0) {
                // This local variable hides the field of the same name; both refer to the host
                // activity.
                FileExplorerActivity activity = (FileExplorerActivity) getActivity();
                // Each case starts the row's action and usually records a UI event labelled by
                // DrawerAdapter.getEventLabel; ids with no case reach default and do nothing.
                switch (item.id) {
                    case 0:
                        activity.showFileExplorer();
                        break;
                    case 4:
                        activity.showVideos(true);
                        UiEventTracker.track("videos", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 5:
                        activity.showMusic(true);
                        UiEventTracker.track("music", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 6:
                        activity.showImages(true);
                        UiEventTracker.track("images", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 7:
                        activity.showDocs(true);
                        UiEventTracker.track("docs", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 8:
                        Fragment currentFragment = activity.currentFragment;
                        // A new history fragment is pushed only when one is not already current,
                        // so tapping the row again does not stack copies; it is given isFromDrawer
                        // set to true.
                        if(!(currentFragment instanceof HistoryPickFragment)){
                            activity.showFileExplorer();
                            HistoryPickFragment fragment = new HistoryPickFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFromDrawer",true);
                            fragment.setArguments(bundle);
                            activity.showFragment(fragment);
                        }
                        UiEventTracker.track("share_history", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 9:
                        activity.showDownloads(true);
                        UiEventTracker.track("downloads", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 10:
                        Intent intent = new Intent(activity, TransferMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("internal",true);
                        activity.startActivity(intent);
                        UiEventTracker.track("turbo_transfer", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 11:
                        MimeHelper.openFacebookPage(activity);
                        UiEventTracker.track("facebook", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 12:
                        activity.showRateDialog(false);
                        // Records the current time in milliseconds under the l_m_s_r_d preference
                        // key right after the rate dialog is shown.
                        SharedPrefs.putLong(this.activity.getApplicationContext(), "l_m_s_r_d", System.currentTimeMillis());
                        UiEventTracker.track("rate_us", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 13:
                        activity.showApps(true, false);
                        UiEventTracker.track("apps", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 14:
                        activity.showStorageAnalysis(false, "sidebar_menu");
                        UiEventTracker.track("analyze_storage", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 15:
                        MimeHelper.openFeedback(activity);
                        UiEventTracker.track("feedback", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 16:
                        AboutUsActivity.start(activity);
                        UiEventTracker.track("about", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 17:
                        Intent settingIntent = new Intent(activity, SettingActivity.class);
                        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(settingIntent);
                        UiEventTracker.track("settings", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 18:
                        PickTransferFileActivity.startForWebShare(getActivity());
                        UiEventTracker.track("webshare", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 19:
                        // If no storage path was found the record is null and the tap does nothing
                        // beyond closing the drawer; id 20 below works the same way.
                        if (internalStorage != null) {
                            activity.openStorage(internalStorage);
                        }
                        break;
                    case 20:
                        if (externalStorage != null) {
                            activity.openStorage(externalStorage);
                        }
                        break;
                    case 23:
                        // On the first tap of the smart locker, the tap is recorded in preferences.
                        // The row is redrawn with the item's icon as a 16 dp start drawable, and
                        // its indicator is dismissed. Any failure while updating the row is
                        // ignored so the locker action still runs.
                        if (SmartLockerState.getInstance(activity.getApplicationContext()).shouldShowLocker()) {
                            // The preference is written before the row is updated, so it stays set
                            // even if the update below throws and is ignored.
                            SharedPrefs.putBoolean(activity.getApplicationContext(), "pref_smart_locker_shown", true);

                            try {
                                DrawerChildHolder holder = (DrawerChildHolder) v.getTag();
                                if (holder != null) {
                                    Drawable rightIcon = StringRes.loadDrawable(item.iconRes);
                                    int radius = DimenUtils.dpToPx(TheApplication.appContext, 16.0f);
                                    if (rightIcon != null) {
                                        rightIcon.setBounds(0, 0, radius, radius);
                                        // Relative compound drawables place the icon at the start
                                        // side, which is the right side in right-to-left layouts,
                                        // when DimenUtils reports support for them.
                                        if (DimenUtils.supportsRelativeDrawables()) {
                                            holder.title.setCompoundDrawablesRelative(rightIcon, null, null, null);
                                        } else {
                                            holder.title.setCompoundDrawables(rightIcon, null, null, null);
                                        }

                                        if (holder.indicator != null) {
                                            StringRes.dismiss(holder.indicator);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // When the locker is active a broadcast is sent; otherwise the full-screen
                        // guide activity opens. Failures in either path are swallowed, and the
                        // event is still tracked.
                        if (LockerUtils.isLockerActive(this.activity)) {
                            Context context = this.activity;

                            try {
                                context.sendBroadcast(new Intent("action.create.locker.main"));
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                this.activity.startActivity(new Intent(this.activity, LockerFullScreenGuideActivity.class));
                            } catch (Exception ignored) {
                            }
                        }

                        UiEventTracker.track("smart_locker", DrawerAdapter.getEventLabel(item.id));
                        break;
                    case 24:
                        // Shares the app through ShareHelper; unlike the other cases, no UI event
                        // is tracked here.
                        ShareHelper.shareApp(getContext());
                        break;
                    default:
                        break;
                }
            }
        }
        // Returns false for every tap, even after an action has run, so the click is reported to
        // the list as not consumed.
        return false;
    }

    /**
     * Registered as the collapse listener in setUserVisibleHint but has an empty body, so
     * collapsing a group has no side effect here.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {
    }
}
