/*
 * Lists installed apps for the group list base. The task from newLoader reads every installed app
 * off the main thread and splits them into user and system lists. It sorts each list by label and
 * hands the groups to showResult on the main thread. The open, getName and showIcon overrides cast
 * each item back to AppItem and read the fields set while loading.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.ImageView;

import com.swirl.fm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The apps list: the installed apps by name, and with argument "system" true the system apps in a
 * second group. An item's file is the app's APK; a tap starts the app, or shows its details when
 * it has no launcher screen.
 */
public final class AppListFragment extends GroupListFragment {

    /** An installed app. */
    static final class AppItem extends PickItem {
        String label;
        String packageName;
        /**
         * The icon is loaded eagerly, on the loader's thread, so showIcon only has to set it;
         * transient keeps it out of any serialized form.
         */
        transient Drawable icon;

        AppItem(ApplicationInfo info, PackageManager pm) {
            // The item's file is the APK at sourceDir, which is why loading skips apps without
            // one.
            super(new File(info.sourceDir));
            label = String.valueOf(info.loadLabel(pm));
            packageName = info.packageName;
            icon = info.loadIcon(pm);
        }
    }

    @Override
    int getTitleRes() {
        return R.string.apps;
    }

    @Override
    int getEmptyTextRes() {
        return R.string.no_apps;
    }

    @Override
    AsyncTask newLoader() {
        // With no arguments, or no "system" key, only non-system apps are listed.
        final boolean withSystem = getArguments() != null && getArguments().getBoolean("system", false);
        final PackageManager pm = context.getPackageManager();
        return new AsyncTask<Void, Void, FileGroupResult>() {
            @Override
            protected FileGroupResult doInBackground(Void... params) {
                ArrayList<PickItem> apps = new ArrayList<PickItem>();
                ArrayList<PickItem> systemApps = new ArrayList<PickItem>();
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    // A system app is kept only when withSystem is set, so systemApps stays empty
                    // otherwise.
                    if (info.sourceDir != null && (withSystem || !system)) {
                        (system ? systemApps : apps).add(new AppItem(info, pm));
                    }
                }
                FileGroupResult result = new FileGroupResult();
                addGroup(result, R.string.apps, apps);
                // addGroup returns early on an empty list, so the system group appears only when
                // system apps were collected.
                addGroup(result, R.string.system_apps, systemApps);
                return result;
            }

            @Override
            protected void onPostExecute(FileGroupResult result) {
                showResult(result);
            }
        };
    }

    private void addGroup(FileGroupResult result, int titleRes, ArrayList<PickItem> items) {
        if (items.isEmpty()) {
            return;
        }
        Collections.sort(items, new Comparator<PickItem>() {
            @Override
            public int compare(PickItem lhs, PickItem rhs) {
                // The comparison ignores case, so "camera" sorts before "Maps".
                return ((AppItem) lhs).label.compareToIgnoreCase(((AppItem) rhs).label);
            }
        });
        FileGroup group = new FileGroup(StringRes.getString(titleRes));
        result.add(group, items);
    }

    @Override
    void open(PickItem item, int position) {
        String packageName = ((AppItem) item).packageName;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // An app with no launcher activity gets its system details page instead, addressed as
        // "package:" plus the package name.
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.start(context, intent);
    }

    @Override
    String getName(PickItem item) {
        return ((AppItem) item).label;
    }

    @Override
    void showIcon(PickItem item, ImageView view) {
        view.setImageDrawable(((AppItem) item).icon);
    }
}
