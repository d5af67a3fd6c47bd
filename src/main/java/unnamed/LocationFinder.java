/*
 * Handles a single location fix. SingleUpdateListener passes the first location it receives to the
 * callback, then calls stopUpdates to unregister itself from locationManager. stopUpdates does
 * nothing unless both locationManager and listener are set.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 单次定位监听管理
 *
 */

public final class LocationFinder {

    /**
     * 定位管理器
     */
    public LocationManager locationManager = null;

    /**
     * 定位更新监听器
     */
    public SingleUpdateListener listener = null;

    /**
     * 定位结果回调
     */
    public LocationCallback callback;

    /**
     * 单次定位监听实现，定位后移除updates对象和监听
     *
     */
    public final class SingleUpdateListener implements LocationListener {

        @Override
        public final void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocation(location);
            }
            // Unregisters after the first fix, so the callback fires at most once per
            // registration.
            stopUpdates();
        }

        @Override
        public final void onProviderDisabled(String provider) {
            // A disabled provider ends the request without calling the callback.
            stopUpdates();
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    /**
     * 停止监听
     */
    public final void stopUpdates() {
        try {
            // Both fields are cleared afterwards, so later calls do nothing; a Throwable from
            // removeUpdates is ignored and leaves the fields set.
            if (locationManager != null && listener != null) {
                locationManager.removeUpdates(listener);
                listener = null;
                locationManager = null;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 定位结果回调
     *
     */
    public interface LocationCallback {
        void onLocation(Location location);
    }
}
