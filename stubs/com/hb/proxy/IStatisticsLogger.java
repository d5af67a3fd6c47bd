// Stand-in for the HummingBird plugin SDK: logger the host hands to plugins for their events.
package com.hb.proxy;

import android.os.Bundle;

public interface IStatisticsLogger {
    void logEvent(int id, Bundle args);
}
