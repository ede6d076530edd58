package com.belviren.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class SystemUtil {
  private static final String LOG_TAG = "SystemUtil";

  private SystemUtil() {}

  /**
   * Load a library
   * @param name the library to be loaded.
   * @throws UnsatisfiedLinkError if the library failed to load.
   */
  public static void loadLibrary(String name) {
    try {
      System.loadLibrary(name);
    } catch (UnsatisfiedLinkError e) {
      Log.e(LOG_TAG, "Failed to load '" + name + "'");
      throw e;
    }
  }

  /**
   * Verify a dynamically loadable library with a context.
   *
   * @param context the calling context.
   * @param libraryFileName the file path of the library to be verified.
   */
  public static void verifyLibrary(Context context, String libraryFileName) {
    libraryIsOk(libraryFileName);
  }

  /**
   * Do simple checks for any bad things that could have happened to
   * the library before loading it.
   *
   * @param libraryFileName the name of the library including file path
   *
   * @return true if the library seems to be in a good state, false otherwise.
   */
  private static boolean libraryIsOk(String libraryFileName) {
    boolean libraryIsOk = true;
    final File library = new File(libraryFileName);
    final long fileSize = library.length();

    // Checks to perform (without accessing other resources):
    // 1. assert the file exists, and
    // 2. assert the file is non-zero length

    if (!library.exists()) {
      libraryIsOk = false;
      String msg = "libraryIsOk file '" + libraryFileName + "'" +
        " does not exist";
      Log.e(LOG_TAG, msg);
    } else if (fileSize == 0) {
      libraryIsOk = false;
      String msg = "libraryIsOk file '" + libraryFileName + "'" +
        " has 0 length";
      Log.e(LOG_TAG, msg);
    }
    return libraryIsOk;
  }
}
