/*
 * Compresses a byte array in memory into the zlib format written by DeflaterOutputStream, logging
 * and returning null if writing fails.
 */
package com.belviren.sdk.internal.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Cheap-o utility class for compression of byte arrays.
 */
public class CompressUtils {

    private static final String TAG = CompressUtils.class.getSimpleName();

	public static byte[] deflate(byte[] dataToCompress) {
        byte[] result = null;
        DeflaterOutputStream zlos = null;
        // A null input throws NullPointerException here, before the try block, so it is not
        // caught.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                dataToCompress.length);
        try {
			zlos = new DeflaterOutputStream(baos);
	        zlos.write(dataToCompress);
			// Closing finishes the deflate data before toByteArray is called, and clearing the
			// reference stops a second close in finally.
			zlos.close();
			zlos = null;
			result = baos.toByteArray();
		} catch (Exception e) {
			Log.e( TAG, "Error compressing: " + e.toString() );
		} finally {
			if (zlos != null) {
				try {
					zlos.close();
				} catch (Exception e) {
				}
			}
			try {
				baos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}
}
