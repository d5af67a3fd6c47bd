package unnamed;

import android.content.Context;

import java.util.Random;

/**
 * Cloud (remote) settings of the app, read through the remote-config SDK; the asset cloud.prop
 * holds the shipped values, and a missing key gives the caller's default.
 */
public final class CloudConfig extends BaseRemoteConfig {
    private static final Random RANDOM = new Random();
    private static volatile CloudConfig instance;

    private CloudConfig(Context context) {
        super(context, "cloud.prop");
    }

    public static CloudConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudConfig.class) {
                if (instance == null) {
                    instance = new CloudConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Picks one of count servers at random, numbered from 1. */
    public static int pickIndex(int count) {
        return count > 1 ? RANDOM.nextInt(count) + 1 : 1;
    }
}
