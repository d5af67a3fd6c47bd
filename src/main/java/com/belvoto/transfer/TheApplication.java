/*
 * Sets up each app process as its Application subclass: attachBaseContext prepares early helpers,
 * and onCreate then wires SDKs, callbacks, receivers and delayed startup steps. Setup depends on
 * the process: a retention process returns right after appContext and the process name are stored,
 * the main process (whose name equals the package name) also gets file monitoring, receivers,
 * account, recommend and splash setup, and every other process gets only the shared parts. The
 * static appContext, set first in onCreate, is the shared handle that many callbacks and nested
 * classes read later. Screen-on broadcasts drive the recommendation and recommend-ad checks in
 * screenStateReceiver, and onTerminate undoes the scene SDK's screen receiver registration.
 */
package com.belvoto.transfer;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.ImageView;

import bolts.Task;

import cn.shuzilm.core.Main;

import com.taldario.locker.activity.DismissActivity;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meldelia.HummingBird;
import com.hb.proxy.IStatisticsLogger;
import com.libscene.userscene.SceneService;
import com.rommel.rx.Rx;
import com.swirl.fm.R;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.filemonitor.FileMonitorService;
import com.belvoto.transfer.model.GuidesModuleImpl;
import com.belvoto.transfer.receiver.ImageProfileReceiver;
import com.belvoto.transfer.service.FileMonitorNotifyService;
import com.belvoto.transfer.ui.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.enceladus.splash.sdk.SplashActivity;
import org.enceladus.splash.sdk.SplashService;
import org.guru.core.GuruLibOperator;
import org.lausanne.Lausanne;
import org.neptune.extention.PlanetNeptune;
import org.njord.account.ui.view.ProfileCenterActivity;

import unnamed.AccountAppInfo;
import unnamed.AccountImageLoader;
import unnamed.AccountPageHandler;
import unnamed.AccountSdk;
import unnamed.ActivityStarter;
import unnamed.AdLoadTracker;
import unnamed.JunkClearHelper;
import unnamed.AdLoaderManager;
import unnamed.AdLoaderOptions;
import unnamed.AdNetwork;
import unnamed.AdOffer;
import unnamed.AdStrategy;
import unnamed.AlexFeature;
import unnamed.AlexSdk;
import unnamed.AlexSwitches;
import unnamed.AppAttachHelper;
import unnamed.AppExitManager;
import unnamed.AppExitSettings;
import unnamed.AppHooks;
import unnamed.AppUtils;
import unnamed.AppWarmup;
import unnamed.AvatarConfig;
import unnamed.AvatarTransformation;
import unnamed.BackgroundScheduler;
import unnamed.BaseHostHandler;
import unnamed.HostHandler;
import unnamed.BaseAlexConfig;
import unnamed.BoostAnimHelper;
import unnamed.BoostAnimManager;
import unnamed.BoostEventIds;
import unnamed.CacheConfig;
import unnamed.CacheStrategy;
import unnamed.CallReminder;
import unnamed.CallReminderReporter;
import unnamed.ChannelHelper;
import unnamed.CloudConfig;
import unnamed.DimenUtils;
import unnamed.EventReporter;
import unnamed.EventStats;
import unnamed.EventTracker;
import unnamed.ExitCleanCallback;
import unnamed.ExitCleanHelper;
import unnamed.ExitCleanPrefs;
import unnamed.ExternalHooks;
import unnamed.FeedEventBridge;
import unnamed.FileMonitorConfig;
import unnamed.FileMonitorPolicy;
import unnamed.GuruConfigFactory;
import unnamed.GuruDataManager;
import unnamed.GuruDataProvider;
import unnamed.GuruEventHandler;
import unnamed.HummingBirdConfig;
import unnamed.ImageRequests;
import unnamed.IntentFixer;
import unnamed.LockerCloud;
import unnamed.LockerCloudExtension;
import unnamed.LockerSettings;
import unnamed.LockerStateProvider;
import unnamed.LockerSwitch;
import unnamed.MediaObserver;
import unnamed.NativeAd;
import unnamed.NeptuneConfig;
import unnamed.NotifyAdConfig;
import unnamed.NotifyCleanConfig;
import unnamed.PopupHelper;
import unnamed.ProcessUtils;
import unnamed.ProductConfig;
import unnamed.PropRecommendAdConfig;
import unnamed.PropertiesLoader;
import unnamed.ProprietaryAdLoader;
import unnamed.PushInitializer;
import unnamed.RecommendAdImageLoader;
import unnamed.RecommendAdNotifier;
import unnamed.RecommendAdPrefs;
import unnamed.RecommendAdShowContinuation;
import unnamed.RecommendCallback;
import unnamed.RecommendConfig;
import unnamed.RecommendLoader;
import unnamed.RecommendManager;
import unnamed.RecommendPrefs;
import unnamed.ResultPageManager;
import unnamed.ResultPageReporter;
import unnamed.RetentionHelper;
import unnamed.SceneConditions;
import unnamed.SceneEventListener;
import unnamed.SceneGroupManager;
import unnamed.SceneManager;
import unnamed.SceneSdkCallbacks;
import unnamed.SceneSdkConfig;
import unnamed.ScreenInfo;
import unnamed.SfmTracker;
import unnamed.SharedPrefs;
import unnamed.SplashRouter;
import unnamed.StarkConfig;
import unnamed.StarkEventBridge;
import unnamed.StarkPrefs;
import unnamed.StarkSdk;
import unnamed.StarkTracker;
import unnamed.StartupCache;
import unnamed.StartupInit;
import unnamed.StartupTasks;
import unnamed.StartupTasks.AppNeptuneConfig;
import unnamed.StartupTasks.ConfigFileReloader;
import unnamed.StartupTasks.EmptyBackgroundStepAfterDelays;
import unnamed.StartupTasks.EmptyBackgroundStepBeforeDelays;
import unnamed.StartupTasks.EmptyMainStepAt1080Ms;
import unnamed.StartupTasks.EmptyMainStepAt1600Ms;
import unnamed.StartupTasks.EmptyMainStepAt700Ms;
import unnamed.StartupTasks.EmptyStepAt600Ms;
import unnamed.StartupTasks.EmptyStepAt680Ms;
import unnamed.StartupTasks.FileMonitorConfigReset;
import unnamed.StartupTasks.InitializedMark;
import unnamed.StartupTasks.LachesisReporter;
import unnamed.StartupTasks.PluginUpdateCheck;
import unnamed.StartupTasks.PushCallback;
import unnamed.StartupTasks.RetentionAppInfo;
import unnamed.StoragePermission;
import unnamed.StorageWatcher;
import unnamed.TimeRangeChecker;
import unnamed.TrackerConfig;
import unnamed.TradeTracker;
import unnamed.UnlockScene;
import unnamed.UnlockSceneLoader;
import unnamed.UsageStatsHelper;
import unnamed.UserAgreement;
import unnamed.UserAgreementReporter;
import unnamed.XalConfig;

/**
 * Implements EventReporter so the application object itself can be handed to the scene SDK
 * callbacks and AppExitManager as their reporter; see reportEvent.
 */
public class TheApplication extends Application implements EventReporter {
    /**
     * Filled only in the main process from DimenUtils during onCreate; other processes keep the
     * default 0.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Assigned as the first step of onCreate after super.onCreate, so any read before that point
     * gets null.
     */
    public static Context appContext;
    public static boolean isInitialized = false;
    public static int sessionCounter;
    /**
     * Created only in the main process and added to the Guru operator; it stays null in every
     * other process.
     */
    public MediaObserver mediaObserver;

    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Shared by every delayed startup step, the push callback and the config reloader built in
     * onCreate; each of them is given this same instance.
     */
    private StartupTasks startupTasks = new StartupTasks();

    /**
     * Created on first registration in the main process and kept in the field, so the registered
     * instance stays reachable.
     */
    private MediaMountReceiver mediaMountReceiver;
    private ImageProfileReceiver imageProfileReceiver;
    /**
     * Filled at the start of onCreate; comparing it with getPackageName() is how the main process
     * is recognised throughout this class.
     */
    private String mainProcessName;

    // Screen on: loads recommendations and recommend ads when due; screen off: cancels the recommend notification.
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        // Dispatches on the action: screen-on runs the recommend load check and then the
        // recommend-ad check, screen-off may cancel the recommend notification, and any other
        // action does nothing.
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent is ignored before getAction is called.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
                Context applicationContext = TheApplication.this.getApplicationContext();
                // The recommendation load and the screen-off cancel are both skipped while the
                // recommend feature is disabled; the recommend-ad step further down still runs
                // regardless of this switch.
                if (RecommendManager.isEnabled(applicationContext)) {
                    RecommendLoader loader = RecommendLoader.getInstance(applicationContext);
                    // With a retry count of 0 the load is gated by the configured time ranges and
                    // the load interval; a non-zero count switches to the retry schedule in the
                    // else branch.
                    if (RecommendPrefs.getInt(loader.context, "rc_retry_count") == 0) {
                        TimeRangeChecker checker = loader.timeRanges;
                        RecommendConfig config = RecommendConfig.getInstance(checker.context);
                        // The value read under key Ja83ugR falls back to rc.limit.time.range,
                        // which in turn falls back to 17:00-23:59.
                        String defaultRange = config.getString("rc.limit.time.range", "17:00-23:59");
                        String rangeSpec = config.source.getString(config.context, "Ja83ugR", defaultRange);
                        // Parsed ranges are cached on the checker together with the spec they came
                        // from, so parsing happens only when the spec string changes; an unchanged
                        // spec reuses the existing list.
                        if (!TextUtils.equals(checker.rangeSpec, rangeSpec)) {
                            checker.rangeSpec = rangeSpec;
                            checker.ranges.clear();
                            ArrayList<Pair<String, String>> parsed = null;
                            if (!TextUtils.isEmpty(rangeSpec)) {
                                // The spec is comma-separated start-end pairs. For
                                // "08:00-09:00,17:00-23:59" this gives two parts and then bounds
                                // [08:00, 09:00] and [17:00, 23:59]; a part such as "17:00" or
                                // "1-2-3" without exactly two bounds is dropped, as is any pair
                                // where normalizeTime returns an empty value.
                                String[] parts = rangeSpec.split(",");
                                if (parts.length > 0) {
                                    parsed = new ArrayList<>();
                                    for (String part : parts) {
                                        if (!TextUtils.isEmpty(part)) {
                                            String[] bounds = part.split("-");
                                            if (bounds.length == 2) {
                                                String start = bounds[0];
                                                String end = bounds[1];
                                                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                                                    String startTime = TimeRangeChecker.normalizeTime(start);
                                                    String endTime = TimeRangeChecker.normalizeTime(end);
                                                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                                        parsed.add(Pair.create(startTime, endTime));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An empty spec, or one whose parts are all dropped, leaves ranges
                            // empty after the clear above; then inRange stays false and this path
                            // never loads.
                            if (parsed != null) {
                                checker.ranges.addAll(parsed);
                            }
                        }
                        // Checks now against each cached range on today's date; the first range
                        // for which both bound checks hold sets inRange and stops the loop.
                        long now = System.currentTimeMillis();
                        String today = TimeRangeChecker.formatDate(now);
                        boolean inRange = false;
                        if (checker.ranges != null) {
                            Iterator<Pair<String, String>> iterator = checker.ranges.iterator();
                            while (iterator.hasNext()) {
                                Pair<String, String> range = iterator.next();
                                boolean afterStart = TimeRangeChecker.isTimeMatched(now, range.first, today, 1);
                                boolean beforeEnd = TimeRangeChecker.isTimeMatched(now, range.second, today, 2);
                                if (afterStart && beforeEnd) {
                                    inRange = true;
                                    break;
                                }
                            }
                        }
                        // Both times are compared as milliseconds. With the last load at 10:00 and
                        // an interval of 10,800,000 ms (3 hours), a screen-on at 12:00 is within
                        // the interval and skipped, while one at 13:30 loads; a stored time later
                        // than now counts as outside the interval, so a clock set back does not
                        // block loading.
                        long lastLoadTime = RecommendPrefs.getLong(loader.context, "last_load_recommend_time");
                        long loadInterval = RecommendConfig.getInstance(loader.context).getLoadInterval();
                        long current = System.currentTimeMillis();
                        boolean withinInterval = current >= lastLoadTime && current - lastLoadTime <= loadInterval;
                        // Loading needs both conditions: inside a configured time range and
                        // outside the load interval.
                        if (inRange && !withinInterval) {
                            loader.loadRecommend();
                        }
                    } else {
                        // Retry path: intervals are minute strings indexed by the retry count, so
                        // the wait before the next attempt depends on how many retries the count
                        // records.
                        long lastFailTime = RecommendPrefs.getLong(loader.context, "last_load_recommend_fail_time");
                        List<String> retryIntervals = RecommendConfig.getInstance(loader.context).getRetryIntervals();
                        int retryCount = RecommendPrefs.getInt(loader.context, "rc_retry_count");
                        // The count is reset to 0 once it has reached the end of the interval
                        // list. For example, 5 intervals and a count of 5 resets to 0.
                        if (retryIntervals.size() > 0 && retryCount >= retryIntervals.size()) {
                            RecommendPrefs.putInt(loader.context, "rc_retry_count", 0);
                            retryCount = 0;
                        }
                        try {
                            // Interval strings are minutes: "30" gives 1,800,000 ms, so a load
                            // happens only when the last failure is more than 30 minutes ago or
                            // lies in the future. A non-numeric entry, or an empty list where get
                            // throws, lands in the catch, which loads at once.
                            long retryDelay = Long.parseLong(retryIntervals.get(retryCount)) * 60000L;
                            if (lastFailTime > System.currentTimeMillis()
                                    || System.currentTimeMillis() - lastFailTime > retryDelay) {
                                loader.loadRecommend();
                            }
                        } catch (Exception e) {
                            loader.loadRecommend();
                        }
                    }
                }
                // The loading flag stops overlapping checks. Every early exit below must clear
                // it, or no later screen-on would try again. On the background-load path it is
                // still set when this method returns.
                RecommendAdNotifier notifier = RecommendAdNotifier.getInstance();
                if (!notifier.loading) {
                    notifier.loading = true;
                    // Uses the static appContext rather than the receiver's context; it is set in
                    // onCreate before this receiver is registered.
                    Context appCtx = TheApplication.appContext;
                    PropRecommendAdConfig adConfig = PropRecommendAdConfig.getInstance(appCtx);
                    long now = System.currentTimeMillis();
                    // sp_key_app_first_init_time is written once in onCreate's main-process block;
                    // measured from it, the first 600,000 ms (10 minutes) after the first launch
                    // never show a recommend ad. A first-init time in the future gives a negative
                    // difference and does not block.
                    long sinceFirstInit = now - SharedPrefs.getLong(appCtx, "sp_key_app_first_init_time");
                    if (sinceFirstInit > 0L && sinceFirstInit < 600000L) {
                        notifier.loading = false;
                    } else if (RecommendAdPrefs.getInt(appCtx, "sp_key_recommend_ad_today_shown_time") >= adConfig.maxTimeInDay) {
                        notifier.loading = false;
                    } else {
                        // interval is in seconds, so 3600 gives a 3,600,000 ms gap between
                        // shows. A last-shown time in the future makes the difference negative,
                        // which does not block.
                        long minInterval = adConfig.interval * 1000L;
                        long sinceLastShown = now - RecommendAdPrefs.getLong(appCtx, "sp_key_recommend_ad_last_shown_time");
                        if (sinceLastShown > 0L && sinceLastShown < minInterval) {
                            notifier.loading = false;
                        } else {
                            // getNextAd picks the offer; with none available there is nothing to
                            // load and the flag is cleared at once.
                            AdOffer offer = PropRecommendAdConfig.getNextAd();
                            if (offer == null) {
                                notifier.loading = false;
                            } else {
                                // The image loads off the UI thread. The show step runs on the UI
                                // thread even when the load failed, so it always clears the flag.
                                Task.callInBackground(new RecommendAdImageLoader(notifier, offer))
                                        .continueWith(new RecommendAdShowContinuation(notifier, offer), Task.UI_THREAD_EXECUTOR);
                            }
                        }
                    }
                }
            } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
                Context applicationContext = TheApplication.this.getApplicationContext();
                if (RecommendManager.isEnabled(applicationContext)) {
                    RecommendLoader loader = RecommendLoader.getInstance(applicationContext);
                    // The notification is cancelled when no items are pending, or when at least
                    // one pending item reports shouldDismiss; if items are pending and none does,
                    // the method returns and the notification stays.
                    if (!loader.pendingItems.isEmpty()) {
                        boolean shouldCancel = false;
                        int size = loader.pendingItems.size();
                        for (int index = 0; index < size; index++) {
                            if (loader.pendingItems.get(index).shouldDismiss()) {
                                shouldCancel = true;
                                break;
                            }
                        }
                        if (!shouldCancel) {
                            return;
                        }
                    }
                    // cancel only removes a notification this app posted under the same id.
                    NotificationManager notificationManager =
                            (NotificationManager) loader.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(211001);
                    }
                }
            }
        }
    };

    /**
     * Configuration passed to HummingBird.get().init in onCreate; it supplies the host handler,
     * the host package string and a statistics logger that forwards every event id and bundle
     * unchanged to SfmTracker.
     */
    HummingBirdConfig hummingBirdConfig = new HummingBirdConfig(this) {
        @Override
        public BaseHostHandler createHandler() {
            // A new HostHandler is created each time the SDK asks for one.
            return new HostHandler();
        }

        @Override
        public String getHostPackage() {
            return "com.swirl.fm";
        }

        @Override
        public IStatisticsLogger getStatisticsLogger() {
            // A new logger object is returned on each call; it keeps no state, so separate
            // instances log identically.
            return new IStatisticsLogger() {
                @Override
                public void logEvent(int id, Bundle args) {
                    SfmTracker.logEvent(id, args);
                }
            };
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext runs first so the base context is attached before any helper
        // below uses this application as a Context.
        super.attachBaseContext(base);
        // A failure in AppAttachHelper is swallowed so it cannot stop attachment; the calls after
        // it still run.
        try {
            AppAttachHelper.attach(this);
        } catch (Exception ignore) {
        }

        Rx.b(base);

        // Cache options are fixed here: always enabled and with a zero delay.
        CacheConfig.init(base, new CacheConfig.Options() {
            @Override
            public final boolean isEnabled() {
                return true;
            }

            @Override
            public final long getDelay() {
                return 0L;
            }
        });
        // AlexSdk gets its attach call here, before onCreate; AlexSdk.init with AlexConfig follows
        // late in onCreate.
        AlexSdk.attach(this);
        PlanetNeptune.a(this);

        // HummingBird gets its attach call here and its init with hummingBirdConfig later in
        // onCreate, so both stages reach it in the platform's lifecycle order.
        HummingBird.get().attachBaseContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the callbacks, threads and delayed tasks started below can
        // read the static context.
        appContext = this;

        // Stored once and later compared with getPackageName() to tell the main process from
        // helper processes.
        mainProcessName = ProcessUtils.getProcessName();

        // A retention process returns here, so it sets up none of the SDKs, receivers or callbacks
        // below.
        boolean isRetentionApp = RetentionHelper.isRetentionProcess();
        if (isRetentionApp) {
            return;
        }

        // When the boost animation can show, SP_IS_BOOST_SHOW is stored with commit, which writes
        // synchronously, so the flag is stored before prepare runs; a write failure is ignored and
        // prepare still runs.
        final boolean isShouldAnim = BoostAnimHelper.canShow(this);
        if (isShouldAnim) {
            try {
                final SharedPreferences mSpf = getSharedPreferences("ui_shared_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSpf.edit();
                editor.putBoolean("SP_IS_BOOST_SHOW", true);
                editor.commit();
            } catch (Exception e) {
            }
            BoostAnimHelper.prepare(this);
        }

        // The installed listener overrides nothing.
        BoostAnimManager.getInstance().listener = new BoostAnimManager.Listener() {
        };
        // Seventeen consecutive event ids, 26202 through 26218, one per BoostEventIds field in
        // order.
        BoostEventIds.firstId = 26202;
        BoostEventIds.secondId = 26203;
        BoostEventIds.thirdId = 26204;
        BoostEventIds.fourthId = 26205;
        BoostEventIds.fifthId = 26206;
        BoostEventIds.sixthId = 26207;
        BoostEventIds.seventhId = 26208;
        BoostEventIds.eighthId = 26209;
        BoostEventIds.ninthId = 26210;
        BoostEventIds.tenthId = 26211;
        BoostEventIds.eleventhId = 26212;
        BoostEventIds.twelfthId = 26213;
        BoostEventIds.thirteenthId = 26214;
        BoostEventIds.fourteenthId = 26215;
        BoostEventIds.fifteenthId = 26216;
        BoostEventIds.sixteenthId = 26217;
        BoostEventIds.seventeenthId = 26218;

        // Reads the locker setting on every call, so a later change is seen without registering a
        // new provider.
        LockerStateProvider adapter = new LockerStateProvider() {
            @Override
            public final boolean isLockerEnabled() {
                return LockerSettings.isEnabled(TheApplication.appContext);
            }
        };

        // The static context and state provider are assigned before the scene is registered,
        // loaded and initialised, so those steps find them already set.
        UnlockScene.context = getApplicationContext();
        UnlockScene.stateProvider = adapter;
        SceneManager.registerScene("unlock_scene", new UnlockScene.SceneEntry());

        UnlockSceneLoader.load();

        UnlockScene.init();

        // Callback for the user agreement screen; its methods open the policy page, the splash or
        // the main explorer screen, and read or set the locker switch.
        UserAgreement.callback = new UserAgreement.Callback() {
            @Override
            public final void openPrivacyPolicy() {
                WebViewActivity.open(TheApplication.this.getApplicationContext(), "http://static.hosting.example/policy/privacy-policy.html");
            }

            @Override
            public final void onAgree() {
                Context context = TheApplication.this.getApplicationContext();
                // On agreement a boolean true is written under key_user_sdk_enable through a
                // content provider URI whose path carries put/boolean and the
                // default_user_shared_prefs name.
                ContentValues cv = new ContentValues();
                cv.put("key_user_sdk_enable", true);
                context.getContentResolver().update(Uri.parse("content://com.swirl.fm.user.sdk.sharepref/put/boolean/" + "default_user_shared_prefs"), cv, null, null);
                SceneService.a(TheApplication.this.getApplicationContext(), true);
                try {
                    // Activities started from the application context need FLAG_ACTIVITY_NEW_TASK
                    // because there is no calling activity task to join; the start goes through
                    // the overridden startActivity, and a failure is ignored.
                    Intent forward = new Intent(TheApplication.this.getApplicationContext(), FileExplorerActivity.class);
                    forward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TheApplication.this.startActivity(forward);
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onOpenSplash() {
                try {
                    Intent forward = new Intent(TheApplication.this.getApplicationContext(), SplashActivity.class);
                    forward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TheApplication.this.startActivity(forward);
                } catch (Exception ignored) {
                }
            }

            @Override
            public final boolean isLockerEnabled() {
                return LockerSettings.isEnabled(TheApplication.this);
            }

            @Override
            public final void setLockerEnabled(boolean enable) {
                LockerSwitch.setEnabled(TheApplication.this, enable);
            }
        };

        // Every agreement event id goes straight to EventStats with the static context.
        UserAgreement.reporter = new UserAgreementReporter() {
            @Override
            public final void onEvent(int reason) {
                EventStats.log(TheApplication.appContext, reason);
            }
        };

        if (appContext != null) {
            try {
                Rx.b(appContext);
            } catch (Throwable ignored) {
            }
        }

        LockerCloud.setExtension(new LockerCloudExtension() {
        });

        // Runs the config and preference loading on a plain thread that is never joined, so
        // onCreate continues at once and nothing after this point may assume these loads have
        // finished.
        Thread loadThread = new Thread() {
            @Override
            public void run() {
                CloudConfig.getInstance(TheApplication.appContext);
                // The avatar flag is computed only when no stored value exists, and is then
                // persisted; from then on the stored value wins even if the computed default would
                // now differ.
                if (SharedPrefs.contains(TheApplication.appContext, "enable_india_avatar")) {
                    AvatarConfig.indiaAvatarEnabled = SharedPrefs.getBoolean(TheApplication.appContext, "enable_india_avatar");
                } else {
                    AvatarConfig.indiaAvatarEnabled = AppUtils.isIndiaAvatarDefault(TheApplication.appContext);
                    SharedPrefs.putBoolean(TheApplication.appContext, "enable_india_avatar", AvatarConfig.indiaAvatarEnabled);
                }
                // Preloads, the ad loader, warmup and storage watching run only in the main
                // process; the properties reload after this block runs in every process that
                // reaches here.
                if (TextUtils.equals(getPackageName(), mainProcessName)) {
                    StartupCache.preload();
                    FileMonitorConfig.getInstance(TheApplication.appContext);

                    ProprietaryAdLoader.getInstance(TheApplication.appContext);

                    AppWarmup.init(TheApplication.appContext);

                    StorageWatcher.start();
                }
                PropertiesLoader.reload(TheApplication.appContext);
            }
        };
        loadThread.start();

        final StartupTasks startupTasks = this.startupTasks;

        // Built from the shared startupTasks, the app name resource and two fixed strings, and
        // handed to RetentionHelper.init; the same version literal also appears in
        // AlexConfig.getVersion.
        RetentionAppInfo commonCallBack = new RetentionAppInfo(startupTasks, this,
                this.getResources().getString(R.string.app_name_fm), "1.0.9.1003", "swirl", this);

        RetentionHelper.init(this, commonCallBack);

        // A stored user type of 0 or 11 counts as a new user; any other value, for example 5,
        // makes isNewUser false.
        final long timeUserInit = GuruDataManager.getUserType(this);
        final boolean isNewUser = timeUserInit == 0L || 11L == timeUserInit;

        // The new-user flag goes into the builder before StarkConfig is built, and the SDK's
        // static context and config are assigned directly.
        StarkConfig.Builder stark = new StarkConfig.Builder();
        stark.newUser = isNewUser;
        StarkConfig starkConfig = new StarkConfig(stark);
        StarkSdk.context = this;
        StarkSdk.config = starkConfig;
        // The init time is read through StarkPrefs; when the read gives 0 the current time is
        // written under the same key in the starkconfig_prefs file. apply writes to disk
        // asynchronously while the in-memory value is visible at once.
        long starkSdkInitTime = StarkPrefs.getLong(this, "pref_newuser_init_time");
        if (starkSdkInitTime == 0) {
            long currTime = System.currentTimeMillis();
            SharedPreferences sp = getSharedPreferences("starkconfig_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("pref_newuser_init_time", currTime);
            editor.apply();
        }

        StartupInit.init(this);

        // callInBackground starts at once on the Bolts background executor, so this step and the
        // one after the delays may run in either order and in parallel with the rest of onCreate.
        Task.callInBackground(new EmptyBackgroundStepBeforeDelays(startupTasks, this));

        // Task.delay completes after the given milliseconds and onSuccess then runs the step on
        // the background executor, so these two run about 600 ms and 680 ms after this point.
        Task.delay(600).onSuccess(new EmptyStepAt600Ms(startupTasks, this), Task.BACKGROUND_EXECUTOR);
        Task.delay(680).onSuccess(new EmptyStepAt680Ms(startupTasks, this), Task.BACKGROUND_EXECUTOR);
        Task.callInBackground(new EmptyBackgroundStepAfterDelays(startupTasks, this));

        Main.init(this, null);

        // The Neptune config is built for this package; its tracker config may be null, in which
        // case no reporter is added.
        NeptuneConfig adConfig = new AppNeptuneConfig(startupTasks, appContext.getPackageName());
        TrackerConfig trackerConfig = adConfig.getTrackerConfig();
        if (trackerConfig != null) {
            LachesisReporter trackerReportListener = new LachesisReporter(startupTasks);
            trackerConfig.addReporter(trackerReportListener);
        }

        // Fourteen fixed names; Arrays.asList gives a fixed-size list, so elements can be replaced
        // but not added or removed.
        List<String> globalFilterList = Arrays.asList(
                "g_trade_locker_v5_ad",
                "g_trade_locker_v5",
                "NotifyClean",
                "Trade_NotifyAds",
                "Trade_CallShow",
                "Trade_AppExit",
                "Trade_NotifyBox",
                "Trade_App_Lock",
                "Trade_Splash",
                "Trade_BackFull",
                "Trade_Exit_Clean",
                "Trade_SkConfig",
                "Trade_Uninstall",
                "g_popup_scene"
        );

        PlanetNeptune.a(globalFilterList);

        PlanetNeptune.a(new ConfigFileReloader(startupTasks));
        PlanetNeptune.a((Application) appContext, adConfig);

        // Push setup receives the shared startupTasks through PushCallback.
        PushInitializer.init((Application) appContext, new PushCallback(startupTasks));

        // Initialised with the config field declared above, after its attach step in
        // attachBaseContext.
        HummingBird.get().init(this, hummingBirdConfig);

        // Everything in this block runs only in the main process, whose name equals the package
        // name.
        if (TextUtils.equals(getPackageName(), mainProcessName)) {
            // The first-init time is written only when none is stored, so it keeps the earliest
            // launch time; the recommend-ad check in screenStateReceiver measures its 10-minute
            // quiet period from it.
            long lastRefreshTime = SharedPrefs.getLong(this, "sp_key_app_first_init_time");
            if (lastRefreshTime == 0) {
                SharedPrefs.putLong(this, "sp_key_app_first_init_time", System.currentTimeMillis());
            }

            GuidesModuleImpl.initData(this);

            // The screen size is written both to the static fields and to the ScreenInfo
            // singleton, so readers of either see the same values.
            Point point = new Point();
            DimenUtils.getScreenSize(getApplicationContext(), point);
            screenWidth = point.x;
            screenHeight = point.y;

            ScreenInfo screenInfo = ScreenInfo.getInstance();
            screenInfo.width = point.x;
            screenInfo.height = point.y;

            // The delayed steps run in order of their delays, not in source order: the two 600 ms
            // steps first, then 700 ms, 1080 ms, 1600 ms and finally this 2000 ms plugin update
            // check.
            Task.delay(2000).onSuccess(new PluginUpdateCheck(startupTasks, this), Task.BACKGROUND_EXECUTOR);
            BackgroundScheduler.schedule(this);

            Task.delay(1080).onSuccess(new EmptyMainStepAt1080Ms(startupTasks, this), Task.BACKGROUND_EXECUTOR);
            Task.delay(1600).onSuccess(new EmptyMainStepAt1600Ms(startupTasks, this), Task.BACKGROUND_EXECUTOR);
            Task.delay(700).onSuccess(new EmptyMainStepAt700Ms(startupTasks, this), Task.BACKGROUND_EXECUTOR);
            ProductConfig.setProductId("770");
            Task.delay(600).onSuccess(new InitializedMark(startupTasks), Task.BACKGROUND_EXECUTOR);
            Task.delay(600).onSuccess(new FileMonitorConfigReset(startupTasks, this), Task.BACKGROUND_EXECUTOR);

            // The notify service is chosen when notify mode is preferred and storage permission is
            // missing, or when the nofctpw flag is false (it reads as true when unset); otherwise
            // the file monitor service starts. Example: permission granted and flag unset gives
            // FileMonitorService.
            if ((FileMonitorPolicy.isNotifyPreferred() && !StoragePermission.isGranted(TheApplication.appContext))
                    || !SharedPrefs.getBoolean(TheApplication.appContext, "nofctpw", true)) {
                Intent intent = new Intent(TheApplication.this, FileMonitorNotifyService.class);
                startService(intent);
            } else {
                Intent intent = new Intent(appContext, FileMonitorService.class);
                startService(intent);
            }

            Context context = appContext;
            GuruDataManager.setConfig(new GuruConfigFactory(context).create());
            GuruLibOperator operator = new common.guru.GuruLibOperator(context, new GuruDataProvider(context), new GuruEventHandler(context));
            // The new operator is installed only if the singleton has none; otherwise the
            // singleton keeps its earlier one, while the call on the next line still goes to the
            // local operator.
            GuruDataManager dataFetcher = GuruDataManager.getInstance();
            if (dataFetcher.operator == null) {
                dataFetcher.operator = operator;
            }
            operator.j();

            mediaObserver = new MediaObserver(appContext);
            // The observer is added to the singleton's operator, which is the local one only when
            // none had been set before.
            GuruDataManager.getInstance().operator.a(mediaObserver);

            // Records resume and pause times for activities in this process.
            registerActivityLifecycleCallbacks(new ForegroundTracker());
            Lausanne.load(this, "lausanne-3.0.0");

            ExitCleanHelper.callback = new ExitCleanCallback() {
            };

            Context applicationContext = this.getApplicationContext();
            // The splash router opens the main explorer screen in a new task; a failed start is
            // ignored.
            SplashRouter.listener = new SplashRouter.Listener() {
                @Override
                public final void openMain() {
                    try {
                        Intent forward = new Intent(TheApplication.this.getApplicationContext(), FileExplorerActivity.class);
                        forward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TheApplication.this.startActivity(forward);
                    } catch (Exception ignored) {
                    }
                }
            };

            try {
                // Starting the splash service can throw; the exception is ignored and setup
                // continues.
                applicationContext.startService(new Intent(applicationContext, SplashService.class));
            } catch (Exception ignore) {

            }

            PopupHelper.init(this);

            // Media mount and removal broadcasts carry a file URI as data, and a filter with no
            // data scheme does not match intents that have data, so the file scheme is required
            // here.
            IntentFilter it = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            it.addAction(Intent.ACTION_MEDIA_REMOVED);
            it.addDataScheme("file");
            if (mediaMountReceiver == null) {
                mediaMountReceiver = new MediaMountReceiver();
            }
            registerReceiver(mediaMountReceiver, it);

            // Screen on and off broadcasts are delivered only to receivers registered at runtime
            // like this one, not to manifest-declared ones; this filter also carries power connect
            // and disconnect.
            IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            screenStateFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            if (imageProfileReceiver == null) {
                imageProfileReceiver = new ImageProfileReceiver();
            }
            registerReceiver(imageProfileReceiver, screenStateFilter);

            // Every result-page event is logged to the default tracker under one fixed event id,
            // with the bundle passed through unchanged.
            ResultPageManager.reporter = new ResultPageReporter() {
                @Override
                public final void onEvent(Bundle bundle) {
                    EventTracker.get("default", null, false).logEvent(67295349, bundle);
                }
            };

            ResultPageManager.getInstance(this).init();
            // An exception anywhere in account setup, including AccountSdk.init, skips the
            // remaining steps of this block without any report.
            try {
                AccountSdk.Builder config = AccountSdk.builder(this);
                // App id and client id are read from string resources on each call; the login type
                // codes are 3 and 2, in that order.
                config.appInfo = new AccountAppInfo() {
                    @Override
                    public final String getAppId() {
                        return TheApplication.this.getString(R.string.account_app_id);
                    }

                    @Override
                    public final int[] getLoginTypes() {
                        return new int[]{3, 2};
                    }

                    @Override
                    public final String getGoogleClientId() {
                        return TheApplication.this.getString(R.string.account_google_id);
                    }
                };

                config.pageHandler = new AccountPageHandler() {
                    @Override
                    public final void openPage(Context context, int targetPage) {
                        // Only page codes 40012 and 40603 open the profile center; every other
                        // code is ignored.
                        switch (targetPage) {
                            case 40012:
                            case 40603:
                                ActivityStarter.start(context, new Intent(context, ProfileCenterActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                };

                config.imageLoader = new AccountImageLoader() {
                    @Override
                    public final void load(Context context, ImageView imgView, String imgURL) throws Exception {
                        // A null view is skipped; otherwise the image is fetched with the source
                        // cache strategy, no placeholder and the avatar transformation applied.
                        if (imgView != null) {
                            ImageRequests.with(context).load(imgURL).cacheStrategy(CacheStrategy.SOURCE).placeholder(null).transform(new BitmapTransformation[]{new AvatarTransformation(context)}).into(imgView);
                        }
                    }
                };

                AccountSdk.init();

            } catch (Exception e) {
            }

            // A tap on the recommend notification opens the splash activity in a new task through
            // the overridden startActivity.
            RecommendManager.notificationClickListener = new RecommendManager.NotificationClickListener() {
                @Override
                public final void onNotificationClick() {
                    Intent forward = new Intent(TheApplication.this.getApplicationContext(), SplashActivity.class);
                    forward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TheApplication.this.startActivity(forward);
                }
            };
            RecommendManager.callback = new RecommendCallback() {
            };
            // This registration sends the screen on and off broadcasts to screenStateReceiver as
            // well; the image profile receiver registered above gets its own copy.
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_SCREEN_ON);
            iFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenStateReceiver, iFilter);

        }

        // From here on, setup runs in the main process and in every other non-retention process.
        ExternalHooks.delegate = new AppHooks();

        // The process name is read again rather than reusing mainProcessName; screen events are
        // enabled only in the main process, while scenes are enabled in every process.
        boolean isMainProcess = TextUtils.equals(getPackageName(), mainProcessName);
        String processName = ProcessUtils.getProcessName();
        SceneSdkConfig trackConfig = SceneSdkConfig.getInstance(appContext);
        trackConfig.processName = processName;
        trackConfig.mainProcess = isMainProcess;
        trackConfig.screenEventsEnabled = isMainProcess;
        trackConfig.sceneEnabled = true;
        // Ad lifecycle stages map to fixed ids: 6001 start, 6002 success, 6003 fail, 6004 show,
        // 6005 click and 6006 close.
        final AdLoadTracker.Listener adCallbacks = new AdLoadTracker.Listener() {
            @Override
            public final void onLoadStart() {
                EventStats.log(TheApplication.appContext, 6001);
            }

            @Override
            public final void onLoadSuccess() {
                EventStats.log(TheApplication.appContext, 6002);
            }

            @Override
            public final void onLoadFail() {
                EventStats.log(TheApplication.appContext, 6003);
            }

            @Override
            public final void onShow() {
                EventStats.log(TheApplication.appContext, 6004);
            }

            @Override
            public final void onClick(NativeAd nativeAd) {
                EventStats.log(TheApplication.appContext, 6005);
                // A click logs 6005 and, for three listed networks, one more id from 6007 to 6009;
                // a null ad or any other network logs only 6005.
                if (nativeAd != null) {
                    switch (nativeAd.getNetwork()) {
                        case FACEBOOK_NATIVE:
                            EventStats.log(TheApplication.appContext, 6007);
                            break;
                        case ADMOB_NATIVE:
                            EventStats.log(TheApplication.appContext, 6008);
                            break;
                        case APP_LOVIN_NATIVE:
                            EventStats.log(TheApplication.appContext, 6009);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public final void onClose() {
                EventStats.log(TheApplication.appContext, 6006);
            }
        };
        // Listeners and flags are set on the callbacks singleton and on the config before the
        // isInitialized check below reads them.
        SceneSdkCallbacks.getInstance().adListener = adCallbacks;
        trackConfig.adEventsEnabled = true;
        SceneSdkCallbacks.getInstance().eventListener = new EventForwarder();
        SceneSdkCallbacks.getInstance().sceneConditions = new SceneCallbacks();
        trackConfig.appExitEnabled = true;
        // The application itself is the reporter; reportEvent forwards each id to EventStats.
        SceneSdkCallbacks.getInstance().reporter = this;
        SceneSdkCallbacks.getInstance().callReminderReporter = new CallReminderReporter() {
            @Override
            public final void onEvent(int reason) {
                EventStats.log(TheApplication.appContext, reason);
            }
        };
        trackConfig.callReminderEnabled = true;

        // Runs only once the scene SDK reports itself initialised. Each feature sits in its own
        // try, so a failure in app-exit setup does not stop the screen receiver or call reminder
        // setup. Since scene and ad events are both set true above, the screen receiver is
        // registered whenever screenEventsEnabled is true, that is in the main process.
        if (SceneSdkConfig.isInitialized()) {
            Context context = SceneSdkConfig.getContext();
            try {
                if (trackConfig.appExitEnabled) {
                    AppExitManager.init(context);
                    AppExitManager.setReporter(SceneSdkCallbacks.getInstance().reporter);
                }
            } catch (Exception ignored) {
            }

            if (trackConfig.screenEventsEnabled) {
                try {
                    if (trackConfig.sceneEnabled || trackConfig.adEventsEnabled) {
                        IntentFilter screenIntentFilter = new IntentFilter();
                        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
                        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                        context.registerReceiver(trackConfig.screenReceiver, screenIntentFilter);
                    }
                } catch (Exception ignored) {
                }
            }

            try {
                if (trackConfig.callReminderEnabled) {
                    CallReminder.setup(context, false);
                    CallReminder.reporter = SceneSdkCallbacks.getInstance().callReminderReporter;
                }
            } catch (Exception e) {
            }
        }

        // Each switch is on only when the config value is exactly 1; the default 1 keeps it on
        // when unset, while 0 or 2 turns it off.
        AlexSwitches.set(AlexFeature.ENABLE_ALEX, XalConfig.getInstance(appContext).getInt("xal.alex.enable", 1) == 1);
        AlexSwitches.set(AlexFeature.ENABLE_NEW_INSTALL_STRATEGY, XalConfig.getInstance(appContext).getInt("xal.alex.install.strategy.enable", 1) == 1);
        // The main activity and switches are set before AlexSdk.init, which is passed AlexConfig
        // as a class.
        SceneGroupManager.setMainActivity(FileExplorerActivity.class);
        AlexSdk.init(this, AlexConfig.class);
        // Each feature status is written as the string "1" or "0". The usage-stats entry is "1"
        // only on API 21 or later with permission; the version check short-circuits, so
        // hasPermission is not called on older releases.
        AlexSwitches.StatusProvider alexSceneProvider = new AlexSwitches.StatusProvider() {
            @Override
            public final void fillStatus(Bundle bundle) {
                SceneManager.fillStatus(bundle);
                bundle.putString("smart_locker_s", LockerSettings.isEnabled(TheApplication.appContext) ? "1" : "0");
                bundle.putString("call_reminder_s", CallReminder.isEnabled(TheApplication.appContext) ? "1" : "0");
                bundle.putString("quit_clean_s", ExitCleanHelper.isExitCleanEnabled(TheApplication.appContext) ? "1" : "0");
                bundle.putString("todays_recom_s", RecommendManager.isEnabled(TheApplication.appContext) ? "1" : "0");
                bundle.putString("app_junk_clear_s", JunkClearHelper.isJunkClearEnabled(TheApplication.appContext) ? "1" : "0");
                bundle.putString("app_quit_s", AppExitManager.isEnabled(AppExitSettings.getInstance(TheApplication.appContext).state) ? "1" : "0");
                bundle.putString("noti_ad_s", NotifyAdConfig.getInstance(TheApplication.appContext).isEnabled() ? "1" : "0");
                bundle.putString("noti_clean_s", NotifyCleanConfig.getInstance(TheApplication.appContext).isEnabled() ? "1" : "0");
                bundle.putString(android.Manifest.permission.PACKAGE_USAGE_STATS + "_s", Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UsageStatsHelper.hasPermission(TheApplication.appContext) ? "1" : "0");
            }
        };
        AlexSdk.setStatusProvider(alexSceneProvider);
        // Both regular and realtime scene events go to the same TradeTracker.logEvent, so the two
        // kinds are logged the same way here.
        SceneManager.setCallback(new SceneManager.Callback() {
            @Override
            public final void logEvent(int type, Bundle targetBundle) {
                TradeTracker.logEvent(type, targetBundle);
            }

            @Override
            public final void logRealtimeEvent(int type, Bundle targetBundle) {
                TradeTracker.logEvent(type, targetBundle);
            }

            @Override
            public final void logStateChange(String value, String oldState, String newState) {
                TradeTracker.logStateChange(value, oldState, newState);
            }

            @Override
            public final void onReloadAll() {
                SceneGroupManager.getInstance().reloadAll();
            }

            @Override
            public final void onReload(String groupName) {
                SceneGroupManager.getInstance().reload(groupName);
            }
        });

        // The two bridges get listeners only when xal.alex.starksdk.enable is exactly 1 (default
        // 1); otherwise they are left as they were.
        if (XalConfig.getInstance(appContext).getInt("xal.alex.starksdk.enable", 1) == 1) {
            StarkEventBridge.setListener(new StarkEventBridge.Listener() {
                @Override
                public final void logEvent(int eventId, Bundle targetBundle) {
                    StarkTracker.logEvent(eventId, targetBundle);
                }

                @Override
                public final void logSubEvent(int eventId, Bundle targetBundle) {
                    StarkTracker.logSubEvent(eventId, targetBundle);
                }

            });
            FeedEventBridge.setListener(new FeedEventBridge.Listener() {
                @Override
                public final void logEvent(int eventId, Bundle targetBundle) {
                    StarkTracker.logEvent(eventId, targetBundle);
                }

                @Override
                public final void logShowEvent(Bundle targetBundle) {
                    // Feed show events are logged as a sub-event under one fixed id.
                    StarkTracker.logSubEvent(67245685, targetBundle);
                }
            });
        }

        // Ad loader options with one added network; any exception during build or init is
        // swallowed, and onCreate still finishes.
        try {
            Context context = getApplicationContext();
            AdLoaderOptions.Builder config = new AdLoaderOptions.Builder();
            config.strategy = new AdStrategy();
            config.networks.add(AdNetwork.MOBPOWER_NATIVE);
            AdLoaderManager.init(context, config.build());
        } catch (Exception e) {

        }
    }

    /**
     * Every activity start through the application object, including those from the callbacks in
     * onCreate, first passes the intent through IntentFixer.fix; both overloads do the same.
     */
    @Override
    public void startActivity(Intent intent) {
        IntentFixer.fix(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        IntentFixer.fix(this, intent);
        super.startActivity(intent, options);
    }

    /**
     * Implements EventReporter by forwarding to EventStats; this instance is given to the scene
     * SDK and AppExitManager as their reporter.
     */
    @Override
    public final void reportEvent(Context context, int id) {
        EventStats.log(context, id);
    }

    /**
     * Android does not call onTerminate on production devices, so this cleanup cannot be counted
     * on when a process is killed.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        SceneSdkConfig trackConfig = SceneSdkConfig.getInstance(this);
        Context context = SceneSdkConfig.getContext();
        // unregisterReceiver throws when the receiver was never registered in that context, for
        // example outside the main process, so the exception is caught; the statics are cleared
        // either way.
        if (context != null) {
            try {
                context.unregisterReceiver(trackConfig.screenReceiver);
            } catch (Exception ignored) {
            }
        }
        SceneSdkConfig.context = null;
        SceneSdkConfig.instance = null;
    }

    /**
     * Static, so it carries no reference to the application instance; AlexSdk.init receives it as
     * a class, and its fixed product id, version literal and channel helpers describe this app to
     * that SDK.
     */
    public static class AlexConfig extends BaseAlexConfig {

        @Override
        public int getProductId() {
            return 11;
        }

        @Override
        public String getVersion() {
            return "1.0.9.1003";
        }

        /**
         * The host comes from cloud config. With a count of 1 or less the path is appended
         * directly, giving the default host plus /v3/r/w. With a count above 1 the host is a
         * format template and String.format inserts the index from CloudConfig.pickIndex(count)
         * before the path; a template without a specifier stays unchanged, because extra format
         * arguments are ignored. Locale.US keeps the digits ASCII in any device locale.
         */
        @Override
        public String getServerUrl() {
            String link;
            CloudConfig config = CloudConfig.getInstance(TheApplication.appContext);
            link = config.getString("xal.alex.host", "http://s.appserver.example");
            String pathVal = config.getString("xal.alex.server.path", "/v3/r/w");
            int count = config.getInt("xal.alex.server.count", 1);
            if (count > 1) {
                String countVal = String.format(Locale.US, link, CloudConfig.pickIndex(count));
                link = countVal + pathVal;
            } else {
                link = link + pathVal;
            }
            return link;
        }

        @Override
        public String getChannel() {
            return ChannelHelper.getChannel(TheApplication.appContext);
        }

        @Override
        public String getExtraParam() {
            return null;
        }

        @Override
        public String getSubChannel() {
            return ChannelHelper.getSubChannel(TheApplication.appContext);
        }

        @Override
        public List<String> getTags() {
            return ChannelHelper.getTags(TheApplication.appContext);
        }
    }

    /**
     * Any mount or removal broadcast, whatever its data, just tells StorageWatcher that storage
     * changed.
     */
    static final class MediaMountReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            StorageWatcher.onStorageChanged();
        }
    }

    /**
     * Passes every scene event id unchanged to EventStats with the static context.
     */
    static final class EventForwarder implements SceneEventListener {

        @Override
        public final void onEvent(int eventId) {
            EventStats.log(TheApplication.appContext, eventId);
        }
    }

    /**
     * Answers the scene SDK's feature-state questions from the app's own settings, and turns those
     * features on when asked.
     */
    static final class SceneCallbacks implements SceneConditions {

        @Override
        public final boolean isCallReminderOn() {
            // Before any switch value has been saved the call reminder counts as on; after that
            // the saved state decides.
            return !CallReminder.isSwitchSaved(TheApplication.appContext) ? true : CallReminder.isEnabled(TheApplication.appContext);
        }

        @Override
        public final boolean isLockerOn() {
            return LockerSettings.isEnabled(TheApplication.appContext);
        }

        @Override
        public final boolean isExitCleanOn() {
            return ExitCleanHelper.isExitCleanEnabled(TheApplication.appContext);
        }

        @Override
        public final void enableCallReminder() {
            CallReminder.setSwitchSaved(TheApplication.appContext, true);
        }

        @Override
        public final void enableLocker() {
            LockerSwitch.setEnabled(TheApplication.appContext, true);
        }

        @Override
        public final void enableExitClean() {
            // Exit clean is turned on by writing its preference key directly.
            ExitCleanPrefs.putBoolean(TheApplication.appContext, "sp_key_exit_clean_enable", true);
        }

        @Override
        public final Class getMainActivity() {
            return FileExplorerActivity.class;
        }
    }

    /**
     * Records activity resume and pause times, in whole seconds, for this process.
     */
    static final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private long resumeTimeSec;
        private long pauseTimeSec;

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {
            // Division by 1000 truncates to whole seconds, so a resume and a pause in the same
            // second give a duration of 0.
            this.resumeTimeSec = System.currentTimeMillis() / 1000;
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            // Pauses of DismissActivity leave pauseTimeSec untouched; any other activity, or a
            // null one, records the pause time.
            if (activity == null || !(activity instanceof DismissActivity)) {
                this.pauseTimeSec = System.currentTimeMillis() / 1000;
                int foregroundDuration = (int) (this.pauseTimeSec - this.resumeTimeSec);
                if (foregroundDuration <= 0) {
                    return;
                }
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {

        }
    }
}
