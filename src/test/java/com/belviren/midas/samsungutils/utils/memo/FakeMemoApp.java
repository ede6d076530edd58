package com.belviren.midas.samsungutils.utils.memo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;

import com.samsung.android.app.memo.MemoServiceIF;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Samsung memo application for tests: its memo provider, in memory, and its memo service, which writes there.
 */
public class FakeMemoApp extends ContentProvider {
    /**
     * In-memory database holding a single memo table; the provider and the service both read and
     * write it.
     */
    private SQLiteDatabase db;

    public static FakeMemoApp install() {
        ProviderInfo info = new ProviderInfo();
        // Registered under the authority of MEMO_BASE_URI, so resolver queries for memos reach
        // this provider.
        info.authority = KMemoUtil.MEMO_BASE_URI.getAuthority();
        final FakeMemoApp app = Robolectric.buildContentProvider(FakeMemoApp.class).create(info).get();
        // Binding to that component yields the inner service, which writes to this provider's
        // database.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.app.memo", "MemoService"), app.new Service());
        return app;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts with no memos.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE memo (_id INTEGER PRIMARY KEY, title TEXT, content TEXT, strippedContent TEXT,"
                + " lastModifiedAt INTEGER, vrfileuuid TEXT, _data TEXT)");
        return true;
    }

    /** A memo the application holds, last changed at the given time. */
    public void add(String text, long lastModifiedAt) {
        ContentValues memo = new ContentValues();
        memo.put("content", text);
        memo.put("strippedContent", text);
        memo.put("lastModifiedAt", lastModifiedAt);
        db.insert("memo", null, memo);
    }

    public Cursor memos() {
        // Ordered by _id, which is insertion order.
        return db.query("memo", null, null, null, null, null, "_id");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("memo", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Memos are added only through add() and the service; insert and update through the
        // provider change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Selection is ignored and the row is chosen by the URI's last segment; a URI without an
        // id deletes nothing.
        return db.delete("memo", "_id=?", new String[] {uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The memo service: a new memo gets its title and text, and is saved to the provider. */
    private class Service extends MemoServiceIF.Stub {
        private ContentValues memo;
        private long id;

        Service() {
            // Attached so that an in-process queryLocalInterface returns this object itself.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void createNew() {
            memo = new ContentValues();
            // Content starts as "", so appendText concatenates onto text rather than onto "null".
            // setTitle and appendText need createNew first.
            memo.put("content", "");
        }

        @Override
        public void setTitle(String title) {
            memo.put("title", title);
        }

        @Override
        public void appendText(String text) {
            memo.put("content", memo.getAsString("content") + text);
        }

        @Override
        public void saveCurrent() {
            memo.put("strippedContent", memo.getAsString("content"));
            memo.put("lastModifiedAt", System.currentTimeMillis());
            // The row id is kept for getUriWithId, which always points at the most recent save.
            id = db.insert("memo", null, memo);
        }

        @Override
        public Uri getUriWithId() {
            return ContentUris.withAppendedId(KMemoUtil.MEMO_BASE_URI, id);
        }
    }
}
