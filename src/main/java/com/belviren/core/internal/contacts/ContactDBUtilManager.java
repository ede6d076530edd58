/*
 * Picks which contact database helper to use by checking that a client for the DataTable content
 * URI can be acquired and that the initial contact sync setting is set, and reads the remote
 * provider's version from its version URI.
 */
package com.belviren.core.internal.contacts;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;

import com.belviren.core.internal.contacts.contentprovider.DataTable;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;

public class ContactDBUtilManager {
	
	public static IContactDBUtil getContactDBUtil() {
		// Both checks must pass, with the setting defaulting to false, to get ContactDBUtil;
		// otherwise OldContactDBUtil is returned.
		return (usingNuanceNormalizationTable() && Settings.getBoolean("lmtt.sync_status_contact_initial", false)) ?
				ContactDBUtil.getInstance() : OldContactDBUtil.getInstance();		
	}
	
	public static boolean usingNuanceNormalizationTable() {

		// Starts true, so a null context counts as the provider being present.
		boolean bRet = true;
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		if (context != null) {
			ContentProviderClient cli = null;
			try {
				cli = context.getContentResolver().acquireContentProviderClient(DataTable.getContentUri());
				if (cli == null) {
					bRet = false;
				}
			} catch (Exception e) {
				bRet = false;
				e.printStackTrace();
			} finally {
				if (cli != null) {
					cli.release();
				}
			}
		}

		return bRet;
	}
	
	public static int getRemoteContentProviderVersion(){		
		/*Fetch the Version of the Remote Content Provider Table*/
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		Cursor remoteVersionCursor = context.getContentResolver().query(DataTable.getVersionContentUri(), new String[]{}, null, null, null);
		// Stays -1 when the query yields no cursor or no rows.
		int remoteVersion = -1;
		if (remoteVersionCursor!=null && remoteVersionCursor.moveToFirst()){
			remoteVersion = remoteVersionCursor.getInt(0);
		}
		return remoteVersion;
	}

}
