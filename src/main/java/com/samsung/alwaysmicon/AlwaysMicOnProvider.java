package com.samsung.alwaysmicon;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.settings.MidasSettings;

/**
 * The always-on (DSP) wake-up state for other apps: one row with whether S Voice's and Google's DSP wake-up are
 * on. Observers are told when it changes ({@link #notifyChange}).
 */
public class AlwaysMicOnProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.alwaysmicon");
    public static final String SAMSUNG_DSP_WAKEUP = "samsung_dsp_wakeup";
    public static final String GOOGLE_DSP_WAKEUP = "google_dsp_wakeup";

    public static void notifyChange() {
        ApplicationAdapter.getInstance().getApplicationContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {SAMSUNG_DSP_WAKEUP, GOOGLE_DSP_WAKEUP});
        cursor.addRow(new Object[] {MidasSettings.isSamsungDSPWakeupEnabled() ? 1 : 0,
                MidasSettings.isGoogleDSPWakeupEnabled() ? 1 : 0});
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
