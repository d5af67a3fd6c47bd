/*
 * Hosts the home screen: a ViewPager over three tabs (category, recent, storage) with a
 * PagerHeader of double-clickable titles, plus a top tip bar that reports disk-scan results. Auto
 * scans start on resume, on selecting the category tab and on the category-init broadcast. They
 * are throttled by an interval and a daily count kept in the "d_c" preferences, which ScanReceiver
 * updates when a scan completes before it shows the tip. showTip and hideTip share three animators
 * that slide the pager by the measured tip-bar height and scale the bar. Storage statistics are
 * gathered in a background task a second after the view is created and handed over through the
 * CallbackHandler as messages 19, 20 and 21.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;
import com.belvoto.filemanager.widget.HomeTabTextView;
import com.belvoto.transfer.widget.PagerHeader;
import com.belvoto.transfer.widget.SafeViewPager;

import common.disk.clean.DiskAnalyseResultActivity;
import common.disk.clean.TopTipBar;

import java.util.ArrayList;

public class HomeFragment extends BaseListFragment implements BasePickFragment.PickListener, TopTipBar.TipBarActionListener, CallbackHandler.HandlerCallback {

    /**
     * True from the start of showTip until hideTip. showTip animates only when it was false, and
     * autoCheckOnHome starts no scan while it is true.
     */
    private boolean tipShown;

    private DoubleTabGuidePopup guideWindow;
    private boolean showGuide;

    private Fragment currentFragment;

    /**
     * Scan controller singleton. Its scannedItems feed the tip text, and its scanning state gates
     * auto scans.
     */
    private ScanController autoCheckHelper;
    /**
     * Counts resumes that find a finished tip on screen. It is reset to 0 when it reaches the
     * configured limit and the tip is hidden.
     */
    private int autoCheckCount;

    /**
     * showAnimator slides the pager back to 0 on hide; hideAnimator slides it down by tipBarHeight
     * on show.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    TopTipBar topTipBar;
    /**
     * When set, the next onStop hides the tip once and clears the flag.
     */
    public boolean needsHideOnStop;

    /**
     * True while the "s_c" count in the "usage_access" preferences is below 3.
     */
    boolean showUsageHint;
    /**
     * Scales the tip bar: from 0 to 1 after the pager has moved down, and from 1 to 0 before it
     * moves back.
     */
    ValueAnimator tipShowAnimator;
    private PagerHeader pagerHeader;
    public SafeViewPager viewPager;

    protected LayoutInflater inflater;
    protected CallbackHandler handler;
    HomePagerAdapter pagerAdapter;

    private ArrayList<FragmentBase> tabs;
    public RecentTabFragment recentTab;
    private CategoryFragment categoryTab;

    private ScanReceiver scanReceiver;
    private CategoryInitReceiver categoryReceiver;
    public StorageTabFragment storageTab;

    /**
     * Filled by the background StatFs task in onViewCreated. It stays null until then, or when no
     * path is found.
     */
    StorageInfo internalStorage;
    StorageInfo externalStorage;

    /**
     * Tip-bar height plus its top and bottom margins, measured once at first layout. It serves as
     * both the slide distance and the pager height change.
     */
    int tipBarHeight;

    public interface HomeTipListener {
        void onGuideRequested();
    }

    final class CategoryInitReceiver extends BroadcastReceiver {
        private CategoryInitReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The fragment must be attached and its activity alive, since the work below touches
            // the category tab and the tip bar.
            if (isAdded() && HomeFragment.this.activity != null && !HomeFragment.this.activity.isFinishing() && TextUtils.equals("action_category_init", intent.getAction())) {
                HomeFragment.this.categoryTab.loadCategoryCounts();
                HomeFragment.this.tryAutoScan();
            }
        }
    }

    final class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int i) {
            // Positions follow the order tabs were added in onCreate (0 category, 1 recent, 2
            // storage), matching the title switch and onPageSelected.
            return (Fragment) HomeFragment.this.tabs.get(i);
        }

        @Override
        public final int getCount() {
            return HomeFragment.this.tabs.size();
        }
    }

    /**
     * A finished scan tells on the tip bar what it found, and counts toward the auto scan's
     * interval and daily limit.
     */
    final class ScanReceiver extends BroadcastReceiver {
        private ScanReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The filter also delivers scan-start and reset actions, but only a completed scan
            // with results is handled here.
            if (isAdded() && "action_scan_completed".equals(intent.getAction()) && autoCheckHelper.scannedItems != null) {
                SharedPreferences prefs = context.getSharedPreferences("d_c", Context.MODE_PRIVATE);
                long now = System.currentTimeMillis();
                // Today's count increments only when the last counted scan was on the same day;
                // otherwise it restarts at 1. Example: a last count earlier today with count 2
                // gives 3, while a last count yesterday gives 1.
                int count = TimeUtils.isSameDay(prefs.getLong("h_t_t_s_l_t", 0), now) ? prefs.getInt("h_t_t_s_c", 0) + 1 : 1;
                // Both timestamps are set to now, so autoCheckOnHome waits a full interval from
                // this scan.
                prefs.edit().putLong("h_c_s_c_u_l_t", now).putLong("h_t_t_s_l_t", now).putInt("h_t_t_s_c", count).apply();
                long size = 0;
                // Sums the sizes of all found results for the formatted tip text.
                for (DisplayResult result : autoCheckHelper.scannedItems) {
                    size += result.totalSize;
                }
                showTip(getString(R.string.disk_clean_result_hit, FileUtil.formatFileSize(size)));
                topTipBar.setProgress(100);
            }
        }
    }

    public HomeFragment() {
        // Receivers are created once per fragment but registered in onViewCreated and unregistered
        // in onDestroyView, so they follow the view's lifetime.
        handler = new CallbackHandler(this);
        tabs = new ArrayList();
        scanReceiver = new ScanReceiver();
        categoryReceiver = new CategoryInitReceiver();
    }

    // Starts the scan from the category tab when no tip, ad or scan is in progress.
    private void tryAutoScan() {
        if (activity == null || !activity.busy) {
            boolean isShown = topTipBar.isShown();
            boolean waitingForAd = AdScanAnimator.getInstance(context).waitingForAd;
            boolean isScanning = ScanController.getInstance(context).isScanning();
            if (!isShown && !waitingForAd && !isScanning && categoryTab.needsStorageRefresh()) {
                // The storage analysis continuation runs on the UI thread 1.5 s later, while the
                // scan itself starts at once.
                Task.delay(1500L).onSuccess(new StorageAnalysisContinuation(categoryTab), Task.UI_THREAD_EXECUTOR);
                autoCheckHelper.startScan();
            }
        }
    }

    public void onResume() {
        super.onResume();
        this.activity.updateActionBar();
        // Each resume re-evaluates the shown tip and whether an auto scan is due.
        autoCheckOnHome();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.inflater = LayoutInflater.from(this.context);
        // Defaults to true, so the guide stays enabled until dismissGuide stores false.
        showGuide = SharedPrefs.getBoolean(this.context, "home_dobule_tab_guide_state", true);
        this.recentTab = new RecentTabFragment();
        this.categoryTab = new CategoryFragment();
        this.storageTab = new StorageTabFragment();
        this.recentTab.setPickListener(this);
        // guideListener is a field initializer, which runs before the constructor body, so it is
        // already set here.
        this.recentTab.guideListener = this.guideListener;
        StorageTabFragment storageTabFragment = this.storageTab;
        storageTabFragment.guideListener = this.guideListener;
        // If the storage tab's guide view already exists, it is pointed at the new listener as
        // well.
        if (storageTabFragment.guideView != null) {
            storageTabFragment.guideView.setGuideListener(storageTabFragment.guideListener);
        }
        this.categoryTab.guideListener = this.guideListener;
        this.storageTab.setGuideEnabled(this.showGuide);
        this.recentTab.guideEnabled = this.showGuide;
        this.categoryTab.guideEnabled = this.showGuide;
        // The order of these adds fixes each tab's page index.
        this.tabs.add(this.categoryTab);
        this.tabs.add(this.recentTab);
        this.tabs.add(this.storageTab);
        this.showUsageHint = this.context.getSharedPreferences("usage_access", Context.MODE_PRIVATE).getInt("s_c", 0) < 3;
        // Must be set before the view exists, since the receivers, tryAutoScan and autoCheckOnHome
        // all use it.
        this.autoCheckHelper = ScanController.getInstance(this.context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filemanager_home, container, false);
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        topTipBar = (TopTipBar) v.findViewById(R.id.top_tip_bar);
        topTipBar.setOnClickTipBarActionListener(this);
        // The bar must be laid out visible once to get its height. The listener then removes
        // itself, so this runs only on the first layout, and hides the bar.
        topTipBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                topTipBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tipBarHeight = topTipBar.getHeight();
                topTipBar.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topTipBar.getLayoutParams();
                if (layoutParams != null) {
                    tipBarHeight += layoutParams.bottomMargin + layoutParams.topMargin;
                }
            }
        });
        pagerHeader = (PagerHeader) v.findViewById(R.id.pagerHeader);
        viewPager = (SafeViewPager) v.findViewById(R.id.viewpager);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the tab count (3), every tab stays alive offscreen.
        viewPager.setOffscreenPageLimit(tabs.size());
        final Resources res = getResources();
        pagerHeader.setTitleViewCreator(new PagerHeader.TitleViewCreator() {
            @Override
            public final View createTitleView(int i, View view, ViewGroup viewGroup) {
                // Reuses the given view when PagerHeader passes one back.
                View inflate = view == null ? HomeFragment.this.inflater.inflate(R.layout.item_pick_file_tab_title, viewGroup, false) : view;
                HomeTabTextView tabView = (HomeTabTextView) inflate;
                tabView.setAllCaps(true);
                int titleRes = 0;
                switch (i) {
                    case 0:
                        titleRes = R.string.home_tab_category;
                        break;
                    case 1:
                        titleRes = R.string.home_tab_recent;
                        break;
                    case 2:
                        titleRes = R.string.home_tab_tool;
                        break;
                }
                tabView.setText(res.getString(titleRes));
                // A double click on a title reloads the page currently shown, which is the
                // fragment last set by setCurrentFragment.
                tabView.setDoubleListener(new HomeTabTextView.DoubleListener() {
                    @Override
                    public final void onDoubleClick() {
                        Fragment currentTab = HomeFragment.this.currentFragment;
                        if (currentTab != null && (currentTab instanceof AbstractPickFragment)) {
                            ((AbstractPickFragment) currentTab).loadItems();
                        }
                    }
                });
                return inflate;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public final void onPageScrollStateChanged(int i) {
            }

            public final void onPageScrolled(int i, float f, int offsetPixels) {
                // Any scroll movement resets the toolbar mode and closes popups.
                if (HomeFragment.this.activity != null) {
                    HomeFragment.this.activity.setToolbarMode(0);
                    HomeFragment.this.activity.hidePopups();
                }
            }

            public final void onPageSelected(int i) {
                if (HomeFragment.this.activity != null && !HomeFragment.this.activity.isFinishing()) {
                    boolean otherTab;
                    // The category tab (0) hides the header and may start an auto scan. Recent and
                    // storage (1, 2) show the header only when headerState is 0.
                    switch (i) {
                        case 0:
                            HomeFragment.this.activity.setToolbarMode(0);
                            HomeFragment.this.tryAutoScan();
                            otherTab = false;
                            break;
                        case 1:
                        case 2:
                            otherTab = true;
                            break;
                        default:
                            otherTab = false;
                            break;
                    }
                    if (otherTab && HomeFragment.this.activity.headerState == 0) {
                        HomeFragment.this.activity.showHeader();
                    } else if (!otherTab) {
                        HomeFragment.this.activity.hideHeader();
                    }
                    // Only the storage tab (2) hides the search button; the other tabs also hide
                    // the selection UI.
                    if (i != 2) {
                        HomeFragment.this.activity.showSearchButton();
                        HomeFragment.this.activity.updateActionBar();
                        HomeFragment.this.activity.setSelectionVisible(false);
                    } else {
                        HomeFragment.this.activity.hideSearchButton();
                        HomeFragment.this.activity.updateActionBar();
                    }
                    Fragment freshFragment = HomeFragment.this.pagerAdapter.getItem(i);
                    // Every tab is cast to BasePickFragment, so each must extend it.
                    HomeFragment.this.setCurrentFragment((BasePickFragment) freshFragment);
                    HomeFragment.this.dismissGuide();
                }
            }
        });
        pagerHeader.setViewPager(viewPager);
        setTitleRes(R.string.app_name_fm);
        // The pager starts on page 0 with no page-change callback, so the category tab is made
        // current here.
        setCurrentFragment(categoryTab);
        IntentFilter filter = new IntentFilter("action_scan_start");
        filter.addAction("action_scan_completed");
        filter.addAction("action_scan_completed_reset");
        // Local broadcasts only; these registrations are removed in onDestroyView.
        LocalBroadcastManager.getInstance(context).registerReceiver(scanReceiver, filter);
        IntentFilter categoryFilter = new IntentFilter("action_category_init");
        LocalBroadcastManager.getInstance(context).registerReceiver(categoryReceiver, categoryFilter);
        // One second after view creation, storage sizes are read off the UI thread.
        Task.delay(1000).continueWith(new Continuation<Void, Void>() {
            public final Void then(Task<Void> task) throws Exception {
                ArrayList<String> paths = ExternalStorage.getExternalStoragePaths();
                int size = paths.size();
                if (size > 0) {
                    String path = paths.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            StatFs statFs = new StatFs(path);
                            // Sizes are computed in long: total is block size × block count, and
                            // available is block size × available blocks. For example, 4096-byte
                            // blocks × 1,000,000 blocks = 4,096,000,000 bytes, which is beyond int
                            // range. Type 0 marks the first path.
                            HomeFragment.this.internalStorage = new StorageInfo(path, 0, (((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount())), (statFs.getBlockSize() * ((long) statFs.getAvailableBlocks())));
                        } catch (Exception e) {
                            // If StatFs fails, the path is kept with zero sizes.
                            HomeFragment.this.internalStorage = new StorageInfo(path, 0, 0, 0);
                        }
                    }
                    if (size > 1) {
                        path = paths.get(1);
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                StatFs statFs = new StatFs(path);
                                // The second path, if any, is recorded as type 1 in the same way.
                                HomeFragment.this.externalStorage = new StorageInfo(path, 1, ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount()), ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize()));
                            } catch (Exception e) {
                                HomeFragment.this.externalStorage = new StorageInfo(path, 1, 0, 0);
                            }
                        }
                    }
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation() {
            // This step is given no executor, so Bolts runs it in its immediate executor rather
            // than on the UI thread. The results therefore travel as handler messages.
            public final Object then(Task task) throws Exception {
                // Message 21 is sent when at least one storage was found. Its object is the
                // previous task's result, which is null here, so handleMessage reads the fields
                // instead.
                if (!(HomeFragment.this.internalStorage == null && HomeFragment.this.externalStorage == null)) {
                    HomeFragment.this.handler.sendMessage(HomeFragment.this.handler.obtainMessage(21, task.getResult()));
                }
                if (HomeFragment.this.internalStorage != null) {
                    HomeFragment.this.handler.sendMessage(HomeFragment.this.handler.obtainMessage(19, HomeFragment.this.internalStorage));
                }
                // External storage is reported only when its total is above 0, which leaves out a
                // failed StatFs.
                if (HomeFragment.this.externalStorage != null && HomeFragment.this.externalStorage.totalBytes > 0) {
                    HomeFragment.this.handler.sendMessage(HomeFragment.this.handler.obtainMessage(20, HomeFragment.this.externalStorage));
                }
                return null;
            }
        });
    }

    private void setCurrentFragment(BasePickFragment basePickFragment) {
        // Keeps the double-click target and the activity's current page in step.
        currentFragment = basePickFragment;
        activity.setCurrentPage(basePickFragment);
    }

    public final void autoCheckOnHome() {
        // Nothing happens while the activity is busy.
        if (activity == null || !activity.busy) {
            boolean handled;
            // A finished tip still on screen is counted instead of scanned. With the default limit
            // 2, the first resume keeps it (count 1) and the second hides it (count 2, reset to
            // 0). A limit of 0 never hides it this way.
            if (tipShown && topTipBar.finished) {
                autoCheckCount++;
                int autoRemoveCount = AutoCheckConfig.getInstance(context).getInt("autoCheckOnHome.autoRemoveRequireCount", 2);
                if (autoRemoveCount < 0) {
                    autoRemoveCount = 2;
                }
                if (autoRemoveCount <= 0 || autoCheckCount < autoRemoveCount) {
                    handled = false;
                } else {
                    handled = true;
                }
                if (handled) {
                    autoCheckCount = 0;
                    hideTip();
                }
                // In this branch no scan is started, whether or not the tip was hidden.
                handled = true;
            } else {
                handled = false;
            }
            if (!(handled)) {
                // Otherwise a scan requires no tip shown, no scan running and no ad pending.
                if (!(tipShown) && !autoCheckHelper.isScanning() && !AdScanAnimator.getInstance(context).waitingForAd) {
                    boolean shouldScan;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("d_c", Context.MODE_PRIVATE);
                    long lastTime = sharedPreferences.getLong("h_c_s_c_u_l_t", 0);
                    long lastCountTime = sharedPreferences.getLong("h_t_t_s_l_t", 0);
                    long currentTimeMillis = System.currentTimeMillis();
                    AutoCheckConfig instance = AutoCheckConfig.getInstance(context);
                    // The interval is in minutes: the default 15 gives 900,000 ms. Negatives fall
                    // back to 15, and 0 removes the wait.
                    int configValue = instance.getInt("autoCheckOnHome.interval", 15);
                    if (configValue < 0) {
                        configValue = 15;
                    }
                    long interval = configValue * 60000L;
                    // Both the last result time and the last counted time must lie at least the
                    // interval away from now. Math.abs treats a stored time in the future the same
                    // as one in the past.
                    if (interval <= 0 || (Math.abs(currentTimeMillis - lastTime) >= interval && Math.abs(currentTimeMillis - lastCountTime) >= interval)) {
                        // The daily limit defaults to 5, negatives included. A limit of 0 disables
                        // auto scans.
                        configValue = instance.getInt("autoCheckOnHome.countLimit", 5);
                        if (configValue < 0) {
                            configValue = 5;
                        }
                        boolean underLimit;
                        if (configValue == 0) {
                            underLimit = false;
                        } else if (configValue <= 0 || TimeUtils.isSameDay(lastCountTime, currentTimeMillis)) {
                            if (sharedPreferences.getInt("h_t_t_s_c", 0) >= configValue) {
                                underLimit = false;
                            } else {
                                underLimit = true;
                            }
                        } else {
                            underLimit = true;
                        }
                        shouldScan = underLimit;
                    } else {
                        shouldScan = false;
                    }
                    if (shouldScan) {
                        autoCheckHelper.startScan();
                    }
                }
            }
        }
    }

    public final void showTip(final String str) {
        // Mode, action and text are updated on every call, so a tip already shown just changes its
        // message.
        topTipBar.setMode(0);
        topTipBar.setAction(null);
        topTipBar.setStatus(str);
        if (tipShown) {
            return;
        }
        tipShown = true;
        // Stops an earlier slide that is still running, so two animators never drive translationY
        // at once, and a hide still running, whose scale-out would then slide the pager back up.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (tipShowAnimator != null) {
            tipShowAnimator.removeAllListeners();
            tipShowAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        // The pager slides from its current offset down by tipBarHeight. Only when that ends does
        // its height shrink by the same amount and the bar scale in from 0.
        hideAnimator = ObjectAnimator.ofFloat(viewPager, "translationY", new float[]{viewPager.getTranslationY(), (float) tipBarHeight});
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationEnd(Animator animator) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = viewPager.getHeight() - tipBarHeight;
                }
                viewPager.setLayoutParams(layoutParams);
                tipShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                topTipBar.setVisibility(View.VISIBLE);
                topTipBar.setScaleX(0.0f);
                topTipBar.setScaleY(0.0f);
                tipShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float animatedFraction = valueAnimator.getAnimatedFraction();
                        topTipBar.setScaleX(animatedFraction);
                        topTipBar.setScaleY(animatedFraction);
                    }
                });
                tipShowAnimator.start();
            }
        });
        hideAnimator.start();
        // A page view is logged with the current tab's name, or "unknow" for any other tab type.
        BasePickFragment currentTab = currentTab();
        if (currentTab != null) {
            String tabName = "unknow";
            if (currentTab instanceof CategoryFragment) {
                tabName = "category_tab";
            } else if (currentTab instanceof RecentTabFragment) {
                tabName = "recent_tab";
            } else if (currentTab instanceof StorageTabFragment) {
                tabName = "storage_tab";
            }
            SfmTracker.logPageView("redundancy_noti", tabName);
        }
    }

    public final void hideTip() {
        // Acts only once per shown tip.
        if (tipShown) {
            tipShown = false;
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            // Runs in the reverse order of showTip. The pager regains tipBarHeight in height at
            // once and the bar scales from 1 to 0; only when that ends is the bar hidden and the
            // pager slid back to 0.
            showAnimator = ObjectAnimator.ofFloat(viewPager, "translationY", new float[]{viewPager.getTranslationY(), 0.0f});
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = viewPager.getHeight() + tipBarHeight;
            }
            viewPager.setLayoutParams(layoutParams);
            tipShowAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            tipShowAnimator.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animator) {
                    topTipBar.setVisibility(View.GONE);
                    showAnimator.start();
                }
            });
            tipShowAnimator.start();
            // A finished scan is reset once its tip is dismissed.
            if (topTipBar.finished) {
                autoCheckHelper.resetScan();
            }
        }
    }

    public final void refresh() {
        reload();
    }

    @Override
    protected final void reload() {
        super.reload();
        ((FragmentBase) pagerAdapter.getItem(viewPager.getCurrentItem())).refreshData();
    }

    @Override
    public final boolean isAllSelected() {
        // On the last tab (storage), that tab answers for itself. Otherwise the base result
        // decides, and when it is true the recent tab's selection is cleared.
        if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1 && ((FragmentBase) pagerAdapter.getItem(pagerAdapter.getCount() - 1)).isAllSelected()) {
            return true;
        }
        boolean isAllSelected = super.isAllSelected();
        if (!(!isAllSelected || recentTab == null)) {
            recentTab.clearSelection();
        }
        return isAllSelected;
    }

    @Override
    public final void onTargetSelected(CheckableFile item) {
        openFile(item, item.position);
    }

    @Override
    public final void onItemsSelected(ArrayList<PickItem> arrayList, int i) {
        // Opening the browser needs a context; without one the selection is dropped.
        if (this.context != null) {
            startActivity(FileBrowserIntents.createIntent(this.context, arrayList, i, 0, 1, true, 2));
        }
    }

    @Override
    public final boolean hasSelection() {
        return selectMode;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Messages 19 and 20 carry the StorageInfo built in onViewCreated, while 21 reads both
            // fields directly.
            case 19:
                activity.internalStorage = (StorageInfo) message.obj;
                return;
            case 20:
                activity.setExternalStorage((StorageInfo) message.obj);
                return;
            case 21:
                if (categoryTab != null) {
                    categoryTab.showStorageInfo(internalStorage, externalStorage);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registrations made in onViewCreated.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(scanReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(categoryReceiver);
    }

    public void onDestroy() {
        super.onDestroy();
        GlideImageLoader.getInstance(this.context).clearCache();
        // The handler is destroyed, and the popup is dismissed, before the animators are released
        // and nulled.
        this.handler.destroy();
        currentFragment = null;
        if (guideWindow != null) {
            guideWindow.dismiss();
        }
        if (tipShowAnimator != null) {
            AnimatorHelper.release(tipShowAnimator);
            tipShowAnimator = null;
        }
        if (hideAnimator != null) {
            AnimatorHelper.release(hideAnimator);
            hideAnimator = null;
        }
        if (showAnimator != null) {
            AnimatorHelper.release(showAnimator);
            showAnimator = null;
        }
    }

    public final void selectTab(int i, boolean smoothScroll) {
        // Skips a redundant page change when already on page i.
        if (viewPager.getCurrentItem() != i) {
            viewPager.setCurrentItem(i, smoothScroll);
        }
    }

    public final BasePickFragment currentTab() {
        // The cast assumes each tab extends BasePickFragment.
        return (BasePickFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    public void onStop() {
        super.onStop();
        if (needsHideOnStop) {
            // The flag is cleared before hiding, so it applies to one stop only.
            needsHideOnStop = false;
            hideTip();
        }
    }

    /**
     * Each tip bar action resets the bar's click counter to 0. On a finished scan it opens the
     * results; on a running one it stops it.
     */
    @Override
    public final void onAction() {
        TopTipBar tipBar = this.topTipBar;
        int clickCount = tipBar.clickCount;
        tipBar.clickCount = 0;
        if (tipBar.finished) {
            startActivity(new Intent(context, DiskAnalyseResultActivity.class));
        } else {
            autoCheckHelper.stopScan();
        }
        // Both branches end with the tip hidden; for a finished scan, hideTip also resets it.
        hideTip();
    }

    private HomeTipListener guideListener = new HomeTipListener() {
        @Override
        public final void onGuideRequested() {
            // Nothing is shown once the guide has been dismissed.
            if (showGuide) {
                // The popup is created once and reused, and its action button dismisses it.
                if (guideWindow == null) {
                    guideWindow = new DoubleTabGuidePopup(getContext());
                    DoubleTabGuidePopup newPopup = guideWindow;
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        public final void onClick(View view) {
                            HomeFragment.this.dismissGuide();
                        }
                    };
                    newPopup.findView(R.id.rl_action_but).setOnClickListener(clickListener);
                }
                DoubleTabGuidePopup popup = guideWindow;
                View anchor = pagerHeader;
                if (anchor != null) {
                    // The popup fills the screen below the pager header. With a 1920-pixel screen
                    // and the header ending at y 300, it is 1620 high and shown at y 300.
                    int screenHeight = DensityUtils.getScreenSize(anchor.getContext()).y;
                    int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    int height = location[1] + anchor.getHeight();
                    popup.setHeight(screenHeight - height);
                    popup.showAtLocation(anchor, 0, 0, height);
                }
            }
        }
    };

    public final void dismissGuide() {
        // Acts only while the popup is showing. It then turns the guide off for all three tabs and
        // stores false, so later onCreate calls keep it off.
        if (showGuide && guideWindow != null && guideWindow.isShowing()) {
            showGuide = false;
            storageTab.setGuideEnabled(showGuide);
            recentTab.guideEnabled = showGuide;
            categoryTab.guideEnabled = showGuide;
            guideWindow.dismiss();
            SharedPrefs.putBoolean(getContext(), "home_dobule_tab_guide_state", showGuide);
        }
    }
}
