/*
 * Settings screen for the charging lock screen, with a lock toggle, a search toggle and a weather
 * entry. Turning the lock on saves the flag to LockerConfig and to two module preference stores,
 * enables and starts ChargingCoreService, and refreshes the search toggle. Turning it off opens a
 * confirmation dialog: confirming disables the lock, stops the service and unchecks search, while
 * "stay" or cancel puts the toggle back on. The search toggle is saved only while the lock is
 * enabled, and the page view is logged with the caller's "fromSource" extra.
 */
package com.taldario.battery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.taldario.battery.ChargingCoreService;
import com.taldario.common.widget.SLPreference;
import com.taldario.locker.sdk.R;
import com.taldario.weather.activity.LockerWeatherSettingActivity;

import unnamed.AlertDialogBuilder;
import unnamed.ComponentUtils;
import unnamed.DialogHelper;
import unnamed.LockerCleaner;
import unnamed.LockerConfig;
import unnamed.ModulePrefs;
import unnamed.SharedPrefs;
import unnamed.StatEventLogger;
import unnamed.TradeTracker;
import unnamed.WindowUtils;

/**
 * 锁屏设置页面
 */
public class ScreenLockSettingActivity extends Activity implements View.OnClickListener {
    /**
     * Reflects LockerConfig.isLockerEnabled; its listener starts or stops the charging service.
     */
    SLPreference lockPreference;
    SLPreference searchPreference;
    /**
     * Confirmation dialog for turning the lock off, built on the first uncheck and reused after
     * that, so its button listeners are attached only once.
     */
    AlertDialogBuilder chargeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window style is applied before super.onCreate and setContentView, so it is in place
        // before any content is attached.
        WindowUtils.applyWindowStyle(getWindow());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_lock_setting);

        lockPreference=findViewById(R.id.preference_lock);
        searchPreference=findViewById(R.id.preference_search);

        //锁屏(充电锁屏)
        lockPreference.setCheckedImmediately(LockerConfig.isLockerEnabled(this));
        lockPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Turning the lock on clears the force-enable flag; only confirming the off
                    // dialog sets it to true, so it stays true after the user has explicitly
                    // switched the lock off.
                    setForceEnable(false);
                    LockerConfig lockModel = LockerConfig.getInstance(getBaseContext());
                    Context context = getBaseContext();
                    lockModel.lockerEnabled = isChecked;
                    // The same key is written under both "ch_batt" and "mod_charg", so both stores
                    // agree on the lock state.
                    ModulePrefs.putBoolean("ch_batt", context, "sp_key_battery_locker_enable", isChecked);
                    ModulePrefs.putBoolean("mod_charg", context, "sp_key_battery_locker_enable", isChecked);
                    // 启动服务
                    if (!ComponentUtils.isComponentEnabled(context, ChargingCoreService.class)) {
                        ComponentUtils.enableComponent(context, ChargingCoreService.class);
                    }
                    ChargingCoreService.start(context);
                    // Search reloads its stored setting, because the off path unchecks it in the
                    // UI.
                    searchPreference.setChecked(LockerConfig.isSearchEnabled(getBaseContext()));
                } else {
                    // 关闭时先弹出确认对话框
                    if (chargeDialog == null) {
                        chargeDialog = new AlertDialogBuilder(ScreenLockSettingActivity.this);
                        chargeDialog.setTitle(R.string.charginglocker_dialog_smart_charge_title);
                        chargeDialog.setMessage(R.string.battery_dialog_guide_description_ad_ext);
                        chargeDialog.setPositiveButton(R.string.al_yes, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                DialogHelper.dismiss(chargeDialog);
                                // The config is set to disabled before the service is stopped.
                                LockerConfig.getInstance(view.getContext()).setLockerEnabled(view.getContext(), false);
                                // 停止服务
                                Context context = view.getContext();
                                // Exceptions from stopping the service or cleaning up are
                                // swallowed, so the UI reset and the logging below still run.
                                try {
                                    context.stopService(new Intent(context, ChargingCoreService.class));
                                    LockerCleaner.clean(context);
                                } catch (Exception ignored) {
                                }
                                searchPreference.setChecked(false);
                                setForceEnable(true);
                                TradeTracker.logStateChange("sl_switch", "enable", "disable");
                            }
                        });
                        chargeDialog.setNegativeButton(R.string.al_stay, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // The switch already flipped off when the dialog opened, so
                                // choosing "stay" has to set it back to checked.
                                lockPreference.setCheckedImmediately(true);
                                DialogHelper.dismiss(chargeDialog);
                            }
                        });
                        chargeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                // Back or outside-touch cancel is handled the same way as "stay".
                                lockPreference.setCheckedImmediately(true);
                                DialogHelper.dismiss(chargeDialog);
                            }
                        });
                    }
                    DialogHelper.show(chargeDialog);
                }
            }
        });

        //搜索
        boolean prefChecked = LockerConfig.isLockerEnabled(this) && LockerConfig.isSearchEnabled(this);
        searchPreference.setCheckedImmediately(prefChecked);
        searchPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TradeTracker.logStateChange("sl_search_switch","disable","enable");
                } else {
                    TradeTracker.logStateChange("sl_search_switch","enable","disable");
                }
                // While the lock is off, search cannot be turned on: the toggle is pushed back off
                // and nothing is stored. The state change above is still logged.
                if(LockerConfig.isLockerEnabled(getBaseContext())==false){
                    searchPreference.setChecked(false);
                }else{
                    LockerConfig.getInstance(getBaseContext());
                    LockerConfig.setSearchEnabled(getBaseContext(),isChecked);
                }

            }
        });

        //天气
        findViewById(R.id.preference_weather).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras the page view is logged with an empty source.
        String fromSource = bundle != null ? bundle.getString("fromSource") : "";
        StatEventLogger.logPageShow("smart_locker", "sl_settings_ui", fromSource);
    }

    /**
     * Stores the force-enable flag under "new.locker.force.enable" through SharedPrefs, separately
     * from LockerConfig.
     */
    public final void setForceEnable(boolean isEnabled) {
        SharedPrefs.putBoolean(getBaseContext(), "new.locker.force.enable", isEnabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the weather row is registered with this listener; any other view id does nothing.
        if (id == R.id.preference_weather) {
            Intent intent=new Intent(this, LockerWeatherSettingActivity.class);
            startActivity(intent);

        }
    }
}
