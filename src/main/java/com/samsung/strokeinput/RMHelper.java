package com.samsung.strokeinput;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.zensatro.resourcemanager.ResourceManagerContract;

/**
 * A class allowing to retrieve all available languages from Resource Manager
 * provider and in particular the language file's paths.
 * <p>
 * This class delivers a list of available languages and a unique {@link String}
 * with all available language file paths. Access to Resource Manager is made
 * through a {@link ContentProviderClient}.
 */
public class RMHelper {

	/** Log tag. */
	private static final String TAG = RMHelper.class.getSimpleName();

	private final static String PATH_SEPARATOR = System.getProperty("path.separator");

	/** Cached content resolver. */
	private final ContentResolver contentResolver;

	/** Content provider client. */
	private final ContentProviderClient client;

	public RMHelper(Context ctx) {
		contentResolver = ctx.getContentResolver();
		client = contentResolver.acquireContentProviderClient("com.zensatro.resourcemanager");
	}

	/**
	 * @return the list of available iso language code to use with this platform.
	 *         Return an empty array
	 *         if no languages are available.
	 */

	public String[] getLangList() {

		String[] result = new String[0];

		if (null != client)

		{
			Cursor c = null;
			try {
				c = client.query(ResourceManagerContract.Langs.CONTENT_URI, null, null, null, null);
				result = new String[c.getCount()];

				int index = 0;
				while (c.moveToNext()) {
					String iso = c.getString(c.getColumnIndex("lang"));

					result[index++] = iso;
				}

			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Provide a unique path that packs together all language file paths
	 * separated by the system path separator.
	 * <p>
	 * 
	 * @return the list of available language packs path, separated by the
	 *         system path separator. Return
	 *         an empty {@link String} if no languages are available.
	 */

	public String getLangPath() {
		String result = "";
		String[] langList = getLangList();

		if (null != client) {
			try {
				for (int i = 0; i < langList.length; i++) {

					Uri uri = Uri.withAppendedPath(ResourceManagerContract.Langs.CONTENT_URI, langList[i]);
					uri = Uri.withAppendedPath(uri,
							"langfile");

					Cursor c = null;
					try {
						c = client.query(uri, null, null, null, null);

						c.moveToNext();

						String path = c.getString(c
								.getColumnIndex("resource"));

						if (path != null) {
							path = path.substring(0, path.lastIndexOf("/"));
							if (i == 0)
								result = path;
							else
								result = result + PATH_SEPARATOR + path;
						}

					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
			} catch (RemoteException ex) {
				Log.e(TAG, ex.toString());
			} catch (CursorIndexOutOfBoundsException ex){
				Log.e(TAG, ex.toString());
			} 

		}

		return result;
	}

	public String getEngineList() {

		String result = "";

		if (null != client)

		{
			Cursor c = null;
			try {
				c = client.query(ResourceManagerContract.Engine.CONTENT_URI, null, null, null, null);

				while (c.moveToNext()) {
					String path = c.getString(c.getColumnIndex("path"));

					result = path;
				}
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}

		return result;
	}
}
