/*
 * Static file helpers: an existence check that logs missing paths, a whole-file read into a
 * String, creation of an empty marker file, and a fixed version string.
 */
package com.samsung.vsgshell;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WakeUpUtils {
	private static final String TAG = WakeUpUtils.class.getSimpleName();

	private static final String VERSION = "2.2.22.vsg";

	public static String GetVersion() {
		return VERSION;
	}

	public static boolean IsFileExist(String strFilePath) {
		File fileHandle = new File(strFilePath);
		boolean bExistFile = fileHandle.exists();
		if ( !bExistFile ) {
			Log.e(TAG, "IsFileExist: There is no ["+strFilePath+"]");
		}
		return bExistFile;
	}
	/**
	 * Returns the content decoded with the platform default charset, or null when the file is
	 * missing or opening or reading fails.
	 */
	public static String ReadString(String strFilePath) {
		String strResult = null;
		File mFile = new File(strFilePath);
		if ( mFile.exists() ) {
			FileInputStream mFileInputStream = null;
			try {
				mFileInputStream = new FileInputStream(mFile);
				try {
					// Sizes the buffer from available() and fills it with a single read call.
					int nLen = mFileInputStream.available();
					byte[] byteData = new byte[nLen];
					mFileInputStream.read(byteData);
					mFileInputStream.close();
					// Nulled after closing so the finally block does not close the stream a second
					// time.
					mFileInputStream = null;
					strResult = new String(byteData);
				} catch ( FileNotFoundException fnfEx ) {
					fnfEx.printStackTrace();
				} catch ( IOException ioEx ) {
					ioEx.printStackTrace();
				} finally {
					if ( mFileInputStream != null ) {
						try {
							mFileInputStream.close();
						} catch ( IOException ioEx ) {
							ioEx.printStackTrace();
						}
					}
				}
			} catch ( FileNotFoundException fnfEx ) {
				fnfEx.printStackTrace();
			}
		} else {
			Log.e(TAG, "ReadString: There is no ["+strFilePath+"]");
		}
		return strResult;
	}
	/**
	 * Splits at the last '/' into a directory with its trailing slash and a name; for example,
	 * "/data/x/a.bin" gives "/data/x/" and "a.bin".
	 */
	public static boolean CreateFile(String strFile) {
		boolean bResult = false;
		int nBackSlash = -1;

		int nLen = strFile.length();
		for ( int i=nLen-1 ; i>=0 ; i-- ) {
			if ( strFile.charAt(i) == '/' ) {
				nBackSlash = i;
				break;
			}
		}
		// Index -1 means there is no slash, and index 0 means the only slash is the leading one,
		// so a root file such as "/a.bin" is also rejected and returns false.
		if ( nBackSlash <= 0 ) {
			Log.e(TAG, "There is no '/'");
		}
		else {
			String strFileName = strFile.substring(nBackSlash + 1);
			String strFilePath = strFile.substring(0, nBackSlash + 1);
			bResult = CreateFile(strFilePath, strFileName);
		}
		return bResult;
	}
	/**
	 * Opening and closing a stream creates the file if it is absent; append mode keeps any
	 * existing content. Parent directories are not created, so a missing directory makes the open
	 * fail and returns false.
	 */
	public static boolean CreateFile(String strFilePath, String strFileName) {
		boolean bResult = false;
		File fileInfo = new File(strFilePath, strFileName);
		FileOutputStream fStream = null;
		try {
			fStream = new FileOutputStream(fileInfo, true);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if ( fStream != null ) {
			try {
				fStream.close();
				bResult = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bResult;
	}
}
