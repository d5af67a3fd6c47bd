/*
 * Lazily created singleton, synchronized on getInstance, that keeps the application context and
 * answers whether the smart locker should show. The answer is true until the
 * "pref_smart_locker_shown" preference becomes true. The public background and icon drawables are
 * plain fields for callers to fill.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class SmartLockerState {

	private SmartLockerState(Context context) {
		// Holding the application context rather than the caller's avoids tying an Activity to the
		// singleton's lifetime.
		this.appContext = context.getApplicationContext();
	}

	public static synchronized SmartLockerState getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SmartLockerState(context);
		}
		return sInstance;
	}

	public final boolean shouldShowLocker() {
		boolean r = PrefsUtil.getBoolean(this.appContext, "pref_smart_locker_shown", false);
		return !r;
	}

	//-------------------------- 属性和常量定义 ----------------------------

	/** 单实例对象 */
	private static SmartLockerState sInstance;
	/** 上下文 */
	private Context appContext;
	public Drawable background;
	public Drawable icon;
}
