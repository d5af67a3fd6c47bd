// Stand-in for the locker SDK's lock-screen dismiss screen: only its type is checked; nothing starts it.
package com.taldario.locker.activity;

import android.app.Activity;

public class DismissActivity extends Activity {
}
