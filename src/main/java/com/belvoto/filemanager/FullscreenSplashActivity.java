/*
 * Splash screen that shows a full-screen layout, then starts FileExplorerActivity after a 500 ms
 * Bolts delay and closes itself.
 */
package com.belvoto.filemanager;

import android.content.Intent;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.swirl.fm.R;
import com.belvoto.transfer.ui.activity.BaseActivity;

public class FullscreenSplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash_fullscreen);
        // onSuccess runs the continuation only if the delay completes normally, and
        // UI_THREAD_EXECUTOR keeps startActivity and finish on the main thread.
        Task.delay(500).onSuccess(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                try {
                    Intent intent = new Intent(FullscreenSplashActivity.this.getApplicationContext(), FileExplorerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FullscreenSplashActivity.this.startActivity(intent);
                } catch (Exception ignored) {

                }
                // Runs even when startActivity threw, because that exception is swallowed, so the
                // splash always closes.
                FullscreenSplashActivity.this.finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
