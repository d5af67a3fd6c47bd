package com.belvoto.transfer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import unnamed.ActivityStarter;

/**
 * Sends this app's package to a nearby phone through the system's Bluetooth share, or through the
 * share sheet where the phone has none, and closes.
 */
public class BluetoothShareActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, BluetoothShareActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/vnd.android.package-archive")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getApplicationInfo().sourceDir)))
                .setPackage("com.android.bluetooth");
        ActivityStarter.start(this, send.resolveActivity(getPackageManager()) != null ? send
                : Intent.createChooser(send.setPackage(null), null));
        finish();
    }
}
