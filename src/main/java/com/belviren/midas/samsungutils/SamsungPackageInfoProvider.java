/*
 * Reports which apps and capabilities the device has by asking the package manager, through the
 * application context from ApplicationAdapter, about fixed lists of package names. Most has...
 * checks share one pattern: walk a list, call getApplicationInfo for each package, treat
 * NameNotFoundException as absent, and return true at the first package found. A few add
 * conditions. hasRadio rejects certain build models, hasTimer is skipped when isBMode is true and
 * defers to hasWorldClock and isTabletClockPackageAvailable, hasNav looks up one activity, and
 * hasChineseNav checks Settings flags first. getCarModePackageName returns the first installed
 * car-mode package or a default.
 */
package com.belviren.midas.samsungutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.CorePackageInfoProvider;
import com.belviren.sdk.internal.util.PackageUtil;

import java.util.List;

/**
 * Extends CorePackageInfoProvider, but each check here is static and uses the application context
 * from ApplicationAdapter rather than any instance state.
 */
public class SamsungPackageInfoProvider extends CorePackageInfoProvider {
	private static final String TAG = SamsungPackageInfoProvider.class.getSimpleName();

	public SamsungPackageInfoProvider() {
		super();
	}
	public SamsungPackageInfoProvider(Context context) {
		super();
	}

	/**
	 * Package lists are tried in array order, so the first entry that resolves decides
	 * order-sensitive results such as getCarModePackageName.
	 */
	public static final String[] CALL = {
		"com.android.phone",
	};

	public static final String[] MEMO = {
		"com.samsung.android.app.memo",
		"com.sec.android.app.memo",
		"com.sec.android.widgetapp.diotek.smemo",
		"com.sec.android.app.snotebook",
		"com.samsung.android.snote"
	};

	public static final String[] MAP = {
		"com.google.android.apps.maps",
	};

	public static final String[] ALARM = {
		"com.sec.android.app.clockpackage",
	};

	/**
	 * hasEvent and hasTask both accept com.android.calendar, so on a device with it both return
	 * true; EVENT also accepts a second package.
	 */
	public static final String[] EVENT = {
		"com.android.calendar",
		"com.nttdocomo.android.schedulememo"
	};

	public static final String[] TASK = {
		"com.android.calendar"
	};

	public static final String[] MUSIC = {
		"com.sec.android.app.music",
		"com.samsung.music"
	};

	public static final String[] RADIO = {
		"com.sec.android.app.fm"
	};

	public static final String[] VOICERECORDER = {
		"com.sec.android.app.voicerecorder",
		"com.sec.android.app.voicenote"
	};

	/**
	 * Both entries sit under the clock package name, so hasTimer's world-clock and tablet-clock
	 * checks run as soon as either one resolves.
	 */
	public static final String[] TIMER = {
		"com.sec.android.app.clockpackage.timer",
		"com.sec.android.app.clockpackage"
	};

	public static final String[] MESSAGING = {
		"com.android.mms",
	};

	public static final String[] WORLDCLOCK_TAB = {
		"com.sec.android.app.worldclock",
	};

	/**
	 * Same package as MAP, but hasNav requires a named activity inside it, so hasMaps can be true
	 * while hasNav is false.
	 */
	public static final String[] NAV = {
		"com.google.android.apps.maps",
	};

	/**
	 * CN_BAIDU_MAPS plus one more package; hasChineseNav scans this list, while hasBaiduMaps scans
	 * the shorter one.
	 */
	public static final String[] CN_NAV_MAPS = { // Chinese NAV Apps
		"com.baidu.BaiduMap",
		"com.baidu.BaiduMap.pad",
		"com.baidu.BaiduMap.samsung",
		"com.autonavi.xmgd.navigator.keyboard",
	};

	public static final String[] CN_BAIDU_MAPS = { // Chinese NAV Apps
		"com.baidu.BaiduMap",
		"com.baidu.BaiduMap.pad",
		"com.baidu.BaiduMap.samsung",
	};

	public static final String[] ENAVI = {
		"com.pdager",
	};

	public static final String[] KOREAN_NAV = {
		"com.skt.skaf.l001mtm091",
		"kt.navi",
		"com.mnsoft.lgunavi",
	};

	public static final String[] CAR_MODE = {
		"com.sec.android.app.automotive.carmode",
		"com.sec.android.automotive.drivelink",
	};

	public static final String[] UWA = {
		"com.uplus.uwa.handsfree",
	};

	/**
	 * First CAR_MODE entry; getCarModePackageName returns it when no listed car-mode package is
	 * installed, so reordering CAR_MODE changes this default.
	 */
	public static final String DEFAULT_CAR_MODE_PACKAGE = CAR_MODE[0];

	public static String mDeviceType;

	/**
	 * Returns true as soon as any KOREAN_NAV package resolves, and false once every lookup has
	 * failed.
	 */
	@SuppressWarnings("unused")
	public static boolean hasKoreanSpecialNavigation() {
		ApplicationInfo mNav = null;

		for (String app : KOREAN_NAV) {
			mNav = null;
			try {
				// The context is fetched inside the try on every pass, and only
				// NameNotFoundException is caught, so other failures from the adapter or package
				// manager reach the caller.
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				// Only whether the returned info is non-null matters; the meta-data that
				// GET_META_DATA requests is not read.
				mNav = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mNav != null)
				return true;
		}

		if (mNav == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasMemo() {
		ApplicationInfo mMemo = null;

		for (String app : MEMO) {
			mMemo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mMemo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mMemo != null)
				return true;
		}

		if (mMemo == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasMaps() {
		ApplicationInfo mAppInfo = null;

		for (String app : MAP) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasAlarm() {
		ApplicationInfo mAppInfo = null;

		for (String app : ALARM) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasEvent() {
		ApplicationInfo mAppInfo = null;

		for (String app : EVENT) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasTask() {
		ApplicationInfo mAppInfo = null;

		for (String app : TASK) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasMusic() {
		ApplicationInfo mAppInfo = null;

		for (String app : MUSIC) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasRadio() {
		ApplicationInfo RadioInfo = null;
		boolean result = false;
		for (String app : RADIO) {
			RadioInfo = null;
			try {
				// A null Build.MODEL, or one containing any listed model string, ends the loop
				// with false before any package lookup.
				if (Build.MODEL == null || (Build.MODEL.contains("GT-I9195")
						|| Build.MODEL.contains("DGT-I9195")
						|| Build.MODEL.contains("GT-I9192"))) {
					result = false;
					break;
				} else {
					Context context = ApplicationAdapter.getInstance().getApplicationContext();
					RadioInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
				}
			} catch (NameNotFoundException ignored) {
			}

			if (RadioInfo != null) {
				result = true;
				break;
			}
		}

		if (RadioInfo != null) {
			result = true;
		}
		return result;
	}

	@SuppressWarnings("unused")
	public static boolean hasVoiceRecorder() {
		ApplicationInfo voiceRecorder = null;

		for (String app : VOICERECORDER) {
			voiceRecorder = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				voiceRecorder = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (voiceRecorder != null)
				return true;
		}

		if (voiceRecorder == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasTimer() {
		ApplicationInfo mTimer = null;

		// When isBMode is true, no package is checked and the method returns true.
		if (!BelvirenAndroidCore.isBMode()) {
			for (String app : TIMER) {
				try {
					Context context = ApplicationAdapter.getInstance().getApplicationContext();
					// Once a timer package resolves, the world-clock check runs before the
					// tablet-clock check, and either one forces false even though the timer
					// package is installed.
					mTimer = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);

					// A world clock app means no timer support
					if (mTimer != null && hasWorldClock()) {
						return false;
					}

					// Tablet clock package present: no timer support
					if (mTimer != null && isTabletClockPackageAvailable()) {
						return false;
					}
				} catch (NameNotFoundException ignored) {
					// A missing package resets mTimer before the next entry. For example, if the
					// timer-specific package is absent but com.sec.android.app.clockpackage
					// exists, the second pass can still return true.
					mTimer = null;
				}

				if (mTimer != null)
					return true;
			}

			if (mTimer == null)
				return false;
		}

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean hasMessaging() {
		ApplicationInfo messaging = null;

		for (String app : MESSAGING) {
			messaging = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				messaging = context.getPackageManager().getApplicationInfo(app,
						PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}
			if (messaging != null)
				return true;
		}

		if (messaging == null) {
			return false;
		} else {
			return true;
		}
	}

	@SuppressWarnings("unused")
	public static boolean hasWorldClock() {
		ApplicationInfo mWorldClock = null;

		for (String app : WORLDCLOCK_TAB) {
			mWorldClock = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mWorldClock = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mWorldClock != null)
				return true;
		}

		if (mWorldClock == null)
			return false;

		return true;
	}

	@SuppressWarnings("unused")
	public static boolean isTabletClockPackageAvailable() {
		boolean retValue = false;

		Intent intent = new Intent();
		// An explicit component intent matches only that one activity, so a non-empty list means
		// the activity exists on the device.
		intent.setComponent(new ComponentName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.TabletClockPackage"));
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo.size() > 0) {
			retValue = true;
		}
		return retValue;
	}

	@SuppressWarnings("unused")
	public static boolean hasNav() {
		ActivityInfo mActInfo = null;
		Context context = ApplicationAdapter.getInstance().getApplicationContext();

		for (String app : NAV) {
			try {
				// Looks for a specific activity class inside each NAV package, so an installed
				// package without that activity gives false.
				ComponentName component = new ComponentName(app, "com.google.android.maps.driveabout.app.DestinationActivity");
				mActInfo = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mActInfo != null)
				return true;
		}

		return false;
	}


	public static boolean hasChineseNav() {
		// With the fake flag on and neither provider flag set, the result is forced false. With
		// the fake flag on and either provider flag set, the real package scan still decides.
		if (Settings.getBoolean("FAKE_CHINESE_NAVIGATION_APP", false) && !Settings.getBoolean("CHINESE_NAVIGATION_BAIDU", false) && !Settings.getBoolean("CHINESE_NAVIGATION_AUTONAVI", false)) {
			return false;
		}
		ApplicationInfo mAppInfo = null;

		for (String appPackage : CN_NAV_MAPS) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null)
			return false;

		return true;
	}


	@SuppressWarnings("unused")
	public static boolean hasCallEnabled() {
		ApplicationInfo mAppInfo = null;

		for (String app : CALL) {
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException e) {
				// Logs the failure at error level and then treats the package as absent; CALL has
				// one entry, so this one lookup decides the result.
				Log.e(TAG, "hasCallEnabled() - " + e.getMessage());
				mAppInfo = null;
			}

			if (mAppInfo != null) {
				Log.d(TAG, "hasCallEnabled() - true");
				return true;
			}
		}

		Log.d(TAG, "hasCallEnabled() - " + ((mAppInfo != null) ? "true" : "false"));

		if (mAppInfo == null)
			return false;

		return true;
	}

	/**
	 * Same scan as the checks above, for any list the caller supplies: an empty array returns
	 * false, and a null array throws NullPointerException at the for-each.
	 */
	@SuppressWarnings("unused")
	public static boolean hasApp(String[] applications) {
		ApplicationInfo mAppInfo = null;

		for (String app : applications) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app,	PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null)
			return false;

		return true;
	}

	/** Samsung's emergency mode (its framework classes, which EmergencyCallHandler asks for the number). */
	public static boolean isEmergencyModeSupported() {
		// Only looks the class up by name, so its presence on the class path is enough to return
		// true.
		try {
			Class.forName("com.sec.android.emergencymode.EmergencySettings");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static boolean hasAutonavi() {
		// Uses PackageUtil with flags 0 instead of the package-manager loop; the package name
		// repeats the last CN_NAV_MAPS entry.
		return PackageUtil.isAppInstalled("com.autonavi.xmgd.navigator.keyboard", 0);
	}

	public static boolean hasBaiduMaps() {
		ApplicationInfo mAppInfo = null;

		for (String app : CN_BAIDU_MAPS) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null)
				return true;
		}

		if (mAppInfo == null) {
			return false;
		}
		return true;
	}

	public static String getCarModePackageName() {
		ApplicationInfo mAppInfo = null;

		for (String app : CAR_MODE) {
			mAppInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				mAppInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (mAppInfo != null) {
				// Stops at the first installed CAR_MODE package. For example, if only drivelink is
				// installed, the second pass finds it and its packageName is returned; if neither
				// is installed, the default is returned.
				break;
			}
		}

		return (mAppInfo != null) ? mAppInfo.packageName : DEFAULT_CAR_MODE_PACKAGE;
	}

	/**
	 * Same lookup over UWA, whose single entry decides the result.
	 */
	@SuppressWarnings("unused")
	public static boolean hasUWA() {
		ApplicationInfo appInfo = null;

		for (String app : UWA) {
			appInfo = null;
			try {
				Context context = ApplicationAdapter.getInstance().getApplicationContext();
				appInfo = context.getPackageManager().getApplicationInfo(app, PackageManager.GET_META_DATA);
			} catch (NameNotFoundException ignored) {}

			if (appInfo != null)
				return true;
		}

		if (appInfo == null) {
			return false;
		} else {
			return true;
		}
	}
}
