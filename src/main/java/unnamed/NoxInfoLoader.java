/*
 * Builds a NoxInfo for an installed package from the config that AppInfoReader loads and from the
 * package's PackageInfo. It stores the NoxInfo in AppInfoCache and returns it paired with the
 * config.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Pair;

import com.nox.data.NoxInfo;

@SuppressLint("LongLogTag")
public final class NoxInfoLoader
{
    
    public static Pair<NoxInfo, NoxConfig.AppConfig> loadNoxInfoFromLocal(final Context context, final String packageName) {
        Pair<NoxInfo, NoxConfig.AppConfig> pair = null;
        
        // Loaded outside the try, so an exception from loadConfig reaches the caller. A null
        // config instead fails inside the try and gives a null result.
        NoxConfig.AppConfig appInfoWrapper = AppInfoReader.loadConfig(context, packageName);
        
        try {
            // A package that is not installed makes getPackageInfo throw NameNotFoundException, so
            // nothing is cached and null is returned.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            
            final NoxInfo noxInfo = new NoxInfo(
                    AppInfoReader.getName(appInfoWrapper),
                    packageName,
                    appInfoWrapper.c,
                    appInfoWrapper.b,
                    appInfoWrapper.e,
                    appInfoWrapper.h,
                    appInfoWrapper.f,
                    appInfoWrapper.s,
                    appInfoWrapper.g,
                    appInfoWrapper.d,
                    appInfoWrapper.m,
                    appInfoWrapper.o,
                    appInfoWrapper.j,
                    appInfoWrapper.r,
                    appInfoWrapper.i,
                    appInfoWrapper.l,
                    appInfoWrapper.k,
                    appInfoWrapper.n,
                    appInfoWrapper.p,
                    appInfoWrapper.q,
                    appInfoWrapper.t,
                    packageInfo);
            
            // Saved before the pair is made, so a save failure also yields null. A non-null result
            // therefore means the cache was written.
            AppInfoCache.getInstance().save(context, noxInfo);
            
            pair = new Pair<>(noxInfo, appInfoWrapper);
        } catch (final Exception e) {
            // any failure leaves the result null
        }
        
        return pair;
    }
    
}
