// Stand-in for the locker SDK's weather settings screen: there is no lock-screen weather, so it closes at once.
package com.taldario.weather.activity;

import android.app.Activity;
import android.os.Bundle;

public class LockerWeatherSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
