/*
 * Reads named string values from a content provider rooted at a base URI, keeping one manager per
 * base in a static map. getValue checks the name and confirms that the base URI answers a query.
 * It then either hands the lookup to a proxy registered for that base or queries base/name
 * directly. getValueFromUri reads the "value" column of the first row. getCursor retries a query
 * that throws IllegalStateException up to five times. The provider version is fetched once and
 * cached per manager.
 */
package com.belviren.core.internal.associatedservice;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belviren.core.facade.associatedservice.IApplicationQueryManager;
import com.belviren.core.facade.associatedservice.IApplicationQueryManagerProxy;
import com.belviren.core.internal.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplicationQueryManager implements IApplicationQueryManager {
    /**
     * Holds one manager per base URI string. getInstance adds entries and nothing removes them.
     * The map is a plain HashMap with no locking.
     */
    private static final Map<String, IApplicationQueryManager> MANAGERS = new HashMap<String, IApplicationQueryManager>();

    /**
     * Keyed by the same base string as MANAGERS. A second registration for a base replaces the
     * first.
     */
    private static final Map<String, IApplicationQueryManagerProxy> PROXIES = new HashMap<String, IApplicationQueryManagerProxy>();
        
    protected String applicationContentProviderBase = null;
    
    private Context context = null;
    
    private ContentResolver contentResolver = null;
    
    /**
     * A negative value means the version has not been fetched yet. getProviderVersion stores the
     * parsed result here, or 0 when the value is missing or not a number.
     */
    private int contentProviderVersion = -1;
    
    public ApplicationQueryManager(Context context, String applicationContentProviderBase) {
        if (context == null) {
            throw new IllegalArgumentException("context must be passed non-null");
        }
        
        if (StringUtils.isNullOrWhiteSpace(applicationContentProviderBase)) {
            throw new IllegalArgumentException("applicationContentProviderBase must be passed with valid value");
        }
        
        this.applicationContentProviderBase = applicationContentProviderBase;
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }
    
    /**
     * A cached manager is returned as it is, so a later call with a different context still gets
     * the manager built with the first context. A null or blank base never gets cached, because
     * the constructor throws first.
     */
    public static IApplicationQueryManager getInstance(Context context, String applicationContentProviderBase) {
        IApplicationQueryManager manager = null;
        
        if (MANAGERS.containsKey(applicationContentProviderBase)) {
            manager = MANAGERS.get(applicationContentProviderBase);
        } 
        else {
            manager = new ApplicationQueryManager(context, applicationContentProviderBase);
            MANAGERS.put(applicationContentProviderBase, manager);
        }
        return manager;
    }
    
    /**
     * A registered proxy takes over getValue lookups for every manager that uses this base.
     */
    public static void registerProxy(String applicationContentProviderBase, IApplicationQueryManagerProxy proxy) {
        PROXIES.put(applicationContentProviderBase, proxy);
    }
    
    /**
     * Queries the bare base URI. A null cursor, including one left after all retries fail, counts
     * as not working. The cursor is closed only when one was obtained.
     */
    protected boolean providerBaseIsWorking() {
        boolean isWorking;
        
        Uri uri = Uri.parse(applicationContentProviderBase);
        Cursor cur = getCursor(uri);
        
        if (cur != null) {
            isWorking = true;
        } else {
            isWorking = false;
        }
        
        if (isWorking) {
            cur.close();
        }
        
        return isWorking;
    }
    
    public String getApplicationContentProviderBase() {
        return applicationContentProviderBase;
    }
    
    public int getProviderVersion() {
        if (contentProviderVersion < 0) {
            // For a base B the query URI is B/content_provider_version.
            Uri uri = Uri.parse(applicationContentProviderBase + "/" + ApplicationQueryNames.QUERY_CONTENT_PROVIDER_VERSION);
            String sValue = getValueFromUri(uri);
            
            try {
                // A missing or non-numeric value becomes 0 and is cached, so the query is not
                // repeated. A parsed negative number is stored, but it is fetched again on the
                // next call because the guard checks for below zero.
                contentProviderVersion = sValue == null ? 0 : Integer.parseInt(sValue);
            } catch (NumberFormatException e) {
                contentProviderVersion = 0;
            }
        }
        
        return contentProviderVersion;
    }
    
    // if not specified, will return null or empty
    @Override
    public String getValue(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name parameter must be passed with valid value");
        }
        
        if (StringUtils.isNullOrWhiteSpace(name)) {
            throw new IllegalArgumentException("name must be passed with valid value");
        }
        
        // Every call makes an extra query of the base URI before the real lookup. A base that does
        // not answer is reported as an IllegalArgumentException.
        if (!providerBaseIsWorking()) {
            throw new IllegalArgumentException("applicationContentProviderBase not valid");
        }
        
        String value;
        
        // With a proxy, the proxy builds the lookup URI. Otherwise the URI is base/name, so a name
        // such as SETTINGS/X becomes base/SETTINGS/X.
        if (PROXIES.containsKey(applicationContentProviderBase)) {
            value = PROXIES.get(applicationContentProviderBase).getValue(this, name);
        } else {
            Uri uri = Uri.parse(applicationContentProviderBase + "/" + name);
            value = getValueFromUri(uri);
        }
        
        return value;
    }
    
    /**
     * Returns null when no cursor is obtained, when the cursor is empty, when it has no "value"
     * column, or when the first row's value is null. Only the first row is read.
     */
    public String getValueFromUri(Uri uri) {
        String value;
        Cursor cur = getCursor(uri);
        
        if (null == cur) {
            value = null;
        } 
        else {
            try {
                if (cur.moveToFirst()) {
                    int valueColumnIndex = cur.getColumnIndex("value");
                    
                    if (-1 != valueColumnIndex) {
                        value = cur.getString(valueColumnIndex);
                        
                        if (value != null) {
                            // Returning here still runs the finally block, so the cursor is closed
                            // on every path once it has been obtained.
                            return value;
                        }
                    }
                }

                value = null;
            } 
            finally {
                cur.close();
            }
        }
        
        return value;
    }
    
    /**
     * Makes at most five attempts and sleeps 200 ms after each one that throws
     * IllegalStateException. A failure that persists therefore blocks for about one second and
     * yields null. A query that returns null without throwing ends the loop at once.
     */
    private Cursor getCursor(Uri uri) {
        Cursor cursor = null;
        boolean gotCursor = false;
        int attempts = 0;
        
        while ((!gotCursor) && (attempts < 5)) {
            try {
                 // can also be IllegalStateException
                cursor = contentResolver.query(uri, null, null, null, null);
                
                gotCursor = true;
            } catch(IllegalStateException e) {

            }
            
            attempts++;
            
            if (!gotCursor) {
                try {
                    // An interrupt during the sleep is swallowed and the loop goes on to its next
                    // attempt.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
        }
        return cursor;
    }
}
