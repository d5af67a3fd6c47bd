// Stand-in for the locker SDK's charging service: it runs while the charging lock screen is on, and shows no lock screen.
package com.taldario.battery;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ChargingCoreService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, ChargingCoreService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
