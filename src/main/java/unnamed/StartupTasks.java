package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.belvoto.transfer.TheApplication;
import com.meldelia.HummingBird;

import java.util.concurrent.Callable;

/**
 * Owner of TheApplication's startup steps and of the callbacks it hands the SDKs at start; each is
 * built with the owner and, where it needs one, the context.
 */
public final class StartupTasks {
    /**
     * Startup step (main process, after 600 ms): hands the file monitor its daily notice count from FileMonitorConfig (window.request.chance).
     */
    public static final class FileMonitorConfigReset implements Continuation<Void, Void> {
        final StartupTasks owner;
        final Context context;

        public FileMonitorConfigReset(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void then(Task<Void> task) {
            FileMonitorConfig.reset(context);
            return null;
        }
    }

    /**
     * Startup step with no app-side work in this build (TheApplication runs it after a delay).
     */
    public static final class EmptyMainStepAt1080Ms implements Continuation<Void, Void> {
        final StartupTasks owner;
        final Context context;

        public EmptyMainStepAt1080Ms(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void then(Task<Void> task) {
            return null;
        }
    }

    /**
     * Startup step (main process, after 600 ms): marks the start as done.
     */
    public static final class InitializedMark implements Continuation<Void, Void> {
        final StartupTasks owner;

        public InitializedMark(StartupTasks owner) {
            this.owner = owner;
        }

        @Override
        public Void then(Task<Void> task) {
            TheApplication.isInitialized = true;
            return null;
        }
    }

    /**
     * Startup step with no app-side work in this build (TheApplication runs it after a delay).
     */
    public static final class EmptyMainStepAt700Ms implements Continuation<Void, Void> {
        final StartupTasks owner;
        final Context context;

        public EmptyMainStepAt700Ms(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void then(Task<Void> task) {
            return null;
        }
    }

    /**
     * The app's Neptune setup for its package: it hands Neptune the app's tracker config, to which
     * TheApplication adds its reporter.
     */
    public static final class AppNeptuneConfig extends NeptuneConfig {
        final StartupTasks owner;
        public final String packageName;
        private final TrackerConfig trackerConfig = new TrackerConfig();

        public AppNeptuneConfig(StartupTasks owner, String packageName) {
            this.owner = owner;
            this.packageName = packageName;
        }

        @Override
        public TrackerConfig getTrackerConfig() {
            return trackerConfig;
        }
    }

    /**
     * Reporter of Neptune's tracker: its reports go to the Lachesis log.
     */
    public static final class LachesisReporter {
        final StartupTasks owner;

        public LachesisReporter(StartupTasks owner) {
            this.owner = owner;
        }

        public void report(Bundle bundle) {
            LachesisTracker.logEvent(bundle);
        }
    }

    /**
     * Neptune's callback for a config file it has downloaded: the holder of that file reads it again.
     */
    public static final class ConfigFileReloader {
        final StartupTasks owner;

        public ConfigFileReloader(StartupTasks owner) {
            this.owner = owner;
        }

        public void onFileUpdated(String fileName) {
            Context context = TheApplication.appContext;
            if ("fb_gl_fm.prop".equals(fileName)) {
                FileMonitorConfig.reset(context);
            } else if ("xal_config.prop".equals(fileName)) {
                XalConfig.reinitialize(context);
            } else if ("ts_crc.prop".equals(fileName)) {
                PropertiesLoader.reload(context);
            } else if ("r_com_prop.json".equals(fileName)) {
                PropRecommendAdConfig.getInstance(context).load(context);
            } else if ("r_com_ca_prop.json".equals(fileName)) {
                CaRecommendAdConfig.getInstance(context).load(context);
            } else if ("item_click_i.prop".equals(fileName)) {
                ItemClickConfig.reset(context);
            } else if ("native_ads.prop".equals(fileName)) {
                NativeAdConfig.reset(context);
            } else if ("proprietary_ad.json".equals(fileName)) {
                ProprietaryAdLoader.getInstance(context).load(context, false);
            }
        }
    }

    /**
     * The app's callback for the push SDK; the app asks nothing of push messages in this build.
     */
    public static final class PushCallback {
        final StartupTasks owner;

        public PushCallback(StartupTasks owner) {
            this.owner = owner;
        }
    }

    /**
     * Startup step (main process, after 2 s): asks the plugin host to check for plugin updates.
     */
    public static final class PluginUpdateCheck implements Continuation<Void, Void> {
        final StartupTasks owner;
        final Context context;

        public PluginUpdateCheck(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void then(Task<Void> task) {
            HummingBird.get().checkUpdate(context, false);
            return null;
        }
    }

    /**
     * What the retention SDK is told about the app: its name, version and channel.
     */
    public static final class RetentionAppInfo {
        final StartupTasks owner;
        public final Application application;
        public final String appName;
        public final String version;
        public final String channel;
        final TheApplication app;

        public RetentionAppInfo(StartupTasks owner, Application application, String appName, String version,
                String channel, TheApplication app) {
            this.owner = owner;
            this.application = application;
            this.appName = appName;
            this.version = version;
            this.channel = channel;
            this.app = app;
        }
    }

    /**
     * Background startup step with no app-side work in this build (TheApplication runs it at once).
     */
    public static final class EmptyBackgroundStepBeforeDelays implements Callable<Void> {
        final StartupTasks owner;
        final Context context;

        public EmptyBackgroundStepBeforeDelays(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void call() {
            return null;
        }
    }

    /**
     * Startup step with no app-side work in this build (TheApplication runs it after a delay).
     */
    public static final class EmptyStepAt600Ms implements Continuation<Void, Void> {
        final StartupTasks owner;
        final Context context;

        public EmptyStepAt600Ms(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void then(Task<Void> task) {
            return null;
        }
    }

    /**
     * Startup step with no app-side work in this build (TheApplication runs it after a delay).
     */
    public static final class EmptyStepAt680Ms implements Continuation<Void, Void> {
        final StartupTasks owner;
        final Context context;

        public EmptyStepAt680Ms(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void then(Task<Void> task) {
            return null;
        }
    }

    /**
     * Background startup step with no app-side work in this build (TheApplication runs it at once).
     */
    public static final class EmptyBackgroundStepAfterDelays implements Callable<Void> {
        final StartupTasks owner;
        final Context context;

        public EmptyBackgroundStepAfterDelays(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void call() {
            return null;
        }
    }

    /**
     * Startup step with no app-side work in this build (TheApplication runs it after a delay).
     */
    public static final class EmptyMainStepAt1600Ms implements Continuation<Void, Void> {
        final StartupTasks owner;
        final Context context;

        public EmptyMainStepAt1600Ms(StartupTasks owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        @Override
        public Void then(Task<Void> task) {
            return null;
        }
    }
}
