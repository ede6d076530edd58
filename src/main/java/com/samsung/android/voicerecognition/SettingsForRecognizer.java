/*
 * Picks which installed voice recognition service Recognizer binds to, and reads language lists
 * from a content provider. _getVoiceRecognitionServices queries services for the recognition
 * intent action and keeps them ordered by _compare, preferred first.
 * getDefaultVoiceRecognitionServiceComponentName returns the entry at the process-wide index set
 * by setDefaultVoiceRecognitionService, or the first entry when that index is negative. The
 * language getters each return the locale column of one provider table as a string array.
 */
package com.samsung.android.voicerecognition;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SettingsForRecognizer {
	private static final String AUTHORITY = "com.samsung.vac.vaclanguage.VACContentProvider/";
	private static final String AVAILABLE_LANGUAGE = "available_language";
	private static final String INSTALLED_LANGUAGE = "installed_language";
	private static final Uri AVAILABLE_URI = Uri.parse("content://" + AUTHORITY + AVAILABLE_LANGUAGE);
	private static final Uri INSTALLED_URI = Uri.parse("content://" + AUTHORITY + INSTALLED_LANGUAGE);
	

	private SettingsForRecognizer() { }
	/**
	 * Ranks non-null entries above null ones, system or updated system apps above others, then
	 * higher resolve priority above lower. Example: a non-system entry with priority 10 against a
	 * system entry with priority 0 returns -1, so the system one ranks first.
	 */
	protected static int _compare(_Info_VoiceRecognitionService t0, _Info_VoiceRecognitionService t1) {
		if(t0==null && t1==null) return 0;
		if(t0!=null && t1==null) return 1;
		if(t0==null && t1!=null) return (-1);
		if(t0.mbSystem==true && t1.mbSystem==false) return 1;
		if(t0.mbSystem==false && t1.mbSystem==true) return (-1);
		return (t0.mPriority - t1.mPriority);
	}
	/**
	 * Snapshot of one resolved service: its component plus the two ranking keys used by _compare.
	 */
	protected static class _Info_VoiceRecognitionService
	{
		public final String mPackageName;
		public final String mClassName;
		public final ComponentName mComponentName;
		public final int mPriority;
		public final boolean mbSystem;
		public _Info_VoiceRecognitionService(ResolveInfo resolve_info)
		{
			mPackageName = resolve_info.serviceInfo.packageName;
			mClassName = resolve_info.serviceInfo.name;
			mComponentName = new ComponentName(mPackageName, mClassName);
			mPriority = resolve_info.priority;
			mbSystem = _isSystemApplication(resolve_info.serviceInfo.applicationInfo);
		}
		/**
		 * Updated system apps count as system too; missing application info counts as non-system.
		 */
		private static boolean _isSystemApplication(ApplicationInfo application_info) {
			if(application_info==null) return false;
			return (application_info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
		}
	}
	/**
	 * Insertion sort into descending _compare order: each service goes in front of the first entry
	 * it outranks, otherwise at the end, so ties keep query order. nIndex always equals the list
	 * size. Example: non-system priorities 5 then 10 give [10, 5].
	 */
	protected static ArrayList<_Info_VoiceRecognitionService> _getVoiceRecognitionServices(Context context) {
		final List<ResolveInfo> list_ResolveInfo = context.getPackageManager().queryIntentServices(
				Recognizer.SERVICE_INTENT, 0);
		final ArrayList<_Info_VoiceRecognitionService> list = new ArrayList<SettingsForRecognizer._Info_VoiceRecognitionService>();
		int nIndex = 0;
		for (ResolveInfo resolve_info : list_ResolveInfo) {
			final _Info_VoiceRecognitionService v = new _Info_VoiceRecognitionService(resolve_info);
			boolean bAdd = false;
			for(int i=0; i<nIndex; i++)
			{
				if(_compare(v, list.get(i))>0) {
					list.add(i, v);
					bAdd = true;
					break;
				}
			}
			if(bAdd==false) list.add(v);
			nIndex++;
		}
		return list;
	}
	
	public static String[] getAvailableLanguage(ContentResolver cr) {
		ArrayList<String> localelist = new ArrayList<String>();
		Cursor c = cr.query(AVAILABLE_URI, null, null, null, null);
		// A null cursor or an empty result yields an empty array; a non-null cursor is closed
		// after reading.
		if (c != null && c.moveToFirst()) {
			final int localeColumn = c.getColumnIndex("locale");
			do {
				String locale = c.getString(localeColumn);
				localelist.add(locale);
			} while (c.moveToNext());
		}
		if (c != null) c.close();
		String[] localeStringArray = localelist.toArray(new String[localelist.size()]);
		return localeStringArray;
	}
	public static String[] getInstalledLanguage(ContentResolver cr) {
		ArrayList<String> localelist = new ArrayList<String>();
		Cursor c = cr.query(INSTALLED_URI, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			final int localeColumn = c.getColumnIndex("locale");
			do {
				String locale = c.getString(localeColumn);
				localelist.add(locale);
			} while (c.moveToNext());
		}
		if (c != null) c.close();
		String[] localeStringArray = localelist.toArray(new String[localelist.size()]);
		return localeStringArray;
	}
	
	/**
	 * Shared by every caller in the process; any negative value means use the first service. The
	 * index is not range-checked when set.
	 */
	public static int iDefault_VoiceRecognitionService = -1;
	
	public static void  setDefaultVoiceRecognitionService(int iIndex) {
		iDefault_VoiceRecognitionService = iIndex;
	}
	
	public static ComponentName getDefaultVoiceRecognitionServiceComponentName(Context context) {
		final ArrayList<_Info_VoiceRecognitionService> list = SettingsForRecognizer._getVoiceRecognitionServices(context);
		int i = 0;
		if(iDefault_VoiceRecognitionService>=0)
			i = iDefault_VoiceRecognitionService;
		// An index past the end, including any index on an empty list, returns null, which makes
		// Recognizer._bindService report an error and throw.
		return ((list!=null && i<list.size()) ? list.get(i).mComponentName : null);
	}
}
