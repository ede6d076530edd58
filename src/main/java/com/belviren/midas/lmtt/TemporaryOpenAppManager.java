/*
 * Builds a list of launcher apps with two names for each: the English label and the label in the
 * configured language. The single shared instance runs the scan on a low-priority background
 * thread. prepareList starts that thread once, or again when forced. getList returns whatever the
 * list field holds, which is null before the first scan starts and can still be growing while a
 * scan runs. doAppScrap is synchronized, so forced rescans run one after another.
 */
package com.belviren.midas.lmtt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.OpenAppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TemporaryOpenAppManager {

	protected static final String TAG = TemporaryOpenAppManager.class.getSimpleName();

	/**
	 * Created eagerly, so getInstance returns the same object without locking.
	 */
	private static TemporaryOpenAppManager mInstance = new TemporaryOpenAppManager();

	/**
	 * Replaced with a new list at the start of every scan.
	 */
	private List<OpenAppUtil.AppInfo> mList = null;
	private Thread mThread;

	protected boolean bInit = false;

	public static TemporaryOpenAppManager getInstance(){
		return mInstance;
	}

	public List<OpenAppUtil.AppInfo> getList(){
		return mList;
	}

	public void prepareList( boolean bForce) {
		// mThread is never cleared, so after the first call only a forced call starts another
		// scan, even when the earlier thread has finished.
		if( bForce || mThread == null) {
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, "gathering app");

					doAppScrap();

					Log.e(TAG, "gathering app done");
				}
			});
			mThread.setPriority(Thread.MIN_PRIORITY);
			mThread.start();
		}
	}

	/**
	 * Collects launcher activities with their English label and their label in the current language.
	 */
	protected synchronized void doAppScrap() {
		PackageManager pm = ApplicationAdapter.getInstance().getApplicationContext().getPackageManager();
		Intent apps = new Intent(Intent.ACTION_MAIN);
		apps.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = pm.queryIntentActivities(apps, 0);

		// The setting must contain a hyphen so that splits[1] exists; for example, "ko-KR" gives
		// Locale("ko", "KR").
		String currentLang = Settings.getString( "language", Settings.LANGUAGE_DEFAULT );

		String[] splits = currentLang.split("-");

		Configuration config = new Configuration();
		config.locale = new Locale(splits[0], splits[1]);

		Configuration configEng = new Configuration();
		configEng.locale = Locale.ENGLISH;

		// The list is assigned before it is filled, so getList callers can see it while entries
		// are still being added.
		mList = new ArrayList<OpenAppUtil.AppInfo>();
		for (Iterator<ResolveInfo> itor = list.iterator();itor.hasNext(); ) {
			ResolveInfo info = itor.next();

			// A zero label resource on the activity falls back to the application's label
			// resource; zero there too means no current-language name.
			int resouceid = info.activityInfo.labelRes;
			if(resouceid == 0) {
				resouceid = info.activityInfo.applicationInfo.labelRes;
			}

			String appNameEng = null;
			String appNameCurrent = null;
			try{
				// A failure for one app, such as its package not being found, is swallowed by the
				// empty catch, and only that app is left out.
				Resources res = pm.getResourcesForApplication(info.activityInfo.applicationInfo.packageName);
				// The resources are switched to English before loadLabel supplies the English
				// name.
				res.updateConfiguration(configEng,null);
				CharSequence label = info.loadLabel(pm);
				if(label != null) appNameEng = label.toString();

				if(resouceid != 0) {
					// The configuration is switched to the current language only after the English
					// label is read, so that getString returns the localized name.
					res.updateConfiguration(config,null);
					appNameCurrent = res.getString(resouceid);
				}

				// An app is kept if at least one of the two names was found.
				if(appNameEng == null && appNameCurrent == null) continue;

				OpenAppUtil.AppInfo appinfo = new OpenAppUtil.AppInfo(appNameEng, appNameCurrent, info.activityInfo.packageName, info.activityInfo.name);

				mList.add( appinfo );

			}catch( Exception e) {
			}
		}
	}

}
