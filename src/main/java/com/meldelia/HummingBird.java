/*
 * Process-wide singleton that holds the application context, class loader and builder settings for
 * a plugin host, and starts plugin loading. init must run before any method that calls
 * checkBuilder, because those throw until a builder is stored. During init, plugins are loaded, a
 * receiver listens for the install broadcast that CS sends, and CheckReceiver is registered only
 * in the persist process. Plugin lookup and interface registration go to PluginManager.
 */
package com.meldelia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.hb.proxy.IStatisticsLogger;
import com.hb.rv.CheckReceiver;
import com.hb.rv.ReloadReceiver;

import java.lang.ref.SoftReference;
import java.util.List;

import unnamed.ContextHelper;
import unnamed.HummingBirdBuilder;
import unnamed.HummingInterface;
import unnamed.Plugin;
import unnamed.PluginException;
import unnamed.PluginManager;
import unnamed.ProcessUtils;
import unnamed.Reporter;
import unnamed.UpdateManager;

public final class HummingBird {
    public static final boolean DEBUG = false;
    private static ClassLoader appClassLoader;
    /**
     * Cache for isDevelopMode, so the class lookup runs only once.
     */
    private static boolean developModeDetected = false;
    private static boolean developModeChecked = false;
    private static Application context = null;
    private HummingBirdBuilder builder;
    public SoftReference<Activity> mActivityWrapper;
    private ReloadReceiver reloadReceiver = new ReloadReceiver();
    private boolean initialized = false;


    /**
     * The singleton is created on the first call to get(), and class initialization ensures it is
     * created only once.
     */
    static final class InstanceHolder {
        static HummingBird instance = new HummingBird();
    }

    // Develop mode is on when the develop companion class is on the classpath.
    public static boolean isDevelopMode() {
        if (developModeChecked) {
            return developModeDetected;
        }
        try {
            Class.forName("com.hummingbirddevelop.HummingBirdDevelop");
            developModeDetected = true;
        } catch (ClassNotFoundException e) {
        }
        developModeChecked = true;
        return developModeDetected;
    }

    private HummingBird() {
    }

    public final void init(Application context, HummingBirdBuilder builder) {
        // Calls after a successful init are ignored; a call that throws leaves initialized false,
        // so init can run again.
        if (!this.initialized) {
            HummingBird.context = context;
            this.builder = builder;
            appClassLoader = context.getClassLoader();
            // The builder is stored before this check because getPersistProcess reads it through
            // checkBuilder; an empty persist process name rejects the setup.
            if (HummingBird.context == null || TextUtils.isEmpty(getPersistProcess())) {
                throw new IllegalArgumentException("onInit is illegal..");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // On API 24 and above a WebView is constructed once; any exception is printed
                    // and init goes on.
                    new WebView(HummingBird.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.currentTimeMillis();
            try {
                UpdateManager.initialize();
                PluginManager.loadPlugins((List) null);
                // Reached only if UpdateManager.initialize and loadPlugins throw no
                // PluginException; otherwise the error code and message go to Reporter and the
                // receiver stays unregistered.
                getContext().registerReceiver(this.reloadReceiver, new IntentFilter("org.itkn.action.HBPI_INSTALLED"));
            } catch (PluginException e2) {
                e2.printStackTrace();
                getReporter();
                Reporter.reportError(e2.code, e2.getMessage());
            }
            if (ProcessUtils.getCurrentProcessName().equals(getPersistProcess())) {
                CheckReceiver.register(HummingBird.context);
            }
            System.currentTimeMillis();
            this.initialized = true;
        }
    }

    public final void attachBaseContext() {
        ContextHelper.attachBaseContext();
    }

    public static HummingBird get() {
        return InstanceHolder.instance;
    }

    public final ClassLoader getAppClassLoader() {
        return appClassLoader;
    }

    public final String getExternalPluginFolder() {
        // Example: package com.example gives the external storage path followed by
        // /download/com.example/.
        checkBuilder();
        return Environment.getExternalStorageDirectory() + "/download/" + this.builder.context.getPackageName() + "/";
    }

    public final boolean isReleaseEnvCheck() {
        checkBuilder();
        boolean releaseMode = true;
        return releaseMode;
    }

    public final String getPersistProcess() {
        checkBuilder();
        return this.builder.persistProcess();
    }

    public static Application getContext() {
        return context;
    }

    public final Reporter getReporter() {
        checkBuilder();
        return this.builder.reporter();
    }

    public final int getExpiredDays() {
        return 7;
    }

    public final void addHummingInterface(HummingInterface anInterface) {
        PluginManager.addInterface(anInterface);
    }

    public final void addHummingInterfaces(List<HummingInterface> interfaces) {
        for (HummingInterface anInterface : interfaces) {
            addHummingInterface(anInterface);
        }
    }

    /**
     * Guard for every accessor that reads the builder, so calls before init fail with this
     * message.
     */
    private void checkBuilder() {
        if (this.builder == null) {
            throw new IllegalArgumentException("mBuilder is null");
        }
    }

    public final Plugin getPlugin(String serviceClass) {
        return PluginManager.getPlugin(serviceClass);
    }

    public final List<Plugin> getPlugins() {
        return PluginManager.getPlugins();
    }

    /**
     * The request is broadcast only to the caller's package, with specialCheck as
     * extra_force_check; send errors are logged, not rethrown.
     */
    public final void checkUpdate(Context context, boolean specialCheck) {
        try {
            Intent intent = new Intent("hummingbird.c.u");
            intent.setPackage(context.getPackageName()).putExtra("extra_force_check", specialCheck);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("HummingBird", "checkUpdate: ", e);
        }
    }

    /**
     * Unlike getExternalPluginFolder, this takes its package from the given context and needs no
     * builder, so it works before init.
     */
    public final String getDefaultExternalDir(Context context) {
        return Environment.getExternalStorageDirectory() + "/download/" + context.getPackageName() + "/";
    }

    public final IStatisticsLogger getLogger() {
        checkBuilder();
        return this.builder.logger();
    }
}
