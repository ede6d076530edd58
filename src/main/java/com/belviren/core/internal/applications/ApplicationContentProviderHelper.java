/*
 * Queues lowercased app and alias rows for one language into the provider's temporary tables and
 * forwards the prepare and publish method calls to the provider. insertAppAliases builds every
 * insert into a single list, so the provider receives it as one batch. Each alias row carries an
 * app id taken by back reference from the app insert queued just before it. prepareForNewData and
 * publishNewData only pass a method name to the provider's call handler, which dispatches on that
 * name.
 */
package com.belviren.core.internal.applications;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;

public final class ApplicationContentProviderHelper {
	
	private ApplicationContentProviderHelper() { }
	
	public static void insertAppAliases(final Context context, final Collection<ApplicationXmlEntry> appAliases) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        
        for (final ApplicationXmlEntry appAlias : appAliases) {
            final String langStr = appAlias.locale;
            // Read before the app insert is added, so this is the position that insert takes in
            // the list. For example, with two entries of two aliases each, the apps sit at 0 and 3
            // and the aliases at 1, 2, 4 and 5.
            final int appIndex = operations.size();
            // Values are lowercased, and null stays null.
            final String displayName = appAlias.label == null ? null : appAlias.label.toLowerCase();
            final String canonicalForm = appAlias.canonicalForm == null ? null : appAlias.canonicalForm.toLowerCase();
            final String packageName = appAlias.packageName == null ? null : appAlias.packageName.toLowerCase();
            
            // The locale string becomes the last path segment. The provider's matcher needs it
            // there to pick the per-language table.
            final Uri appInsertUri = Uri.withAppendedPath(ApplicationContract.AppsTemp.CONTENT_URI, langStr);
            final ContentProviderOperation appOp = ContentProviderOperation.newInsert(appInsertUri)
                    .withValue(ApplicationContract.AppsTemp.DISPLAY_NAME, displayName) 
                    .withValue(ApplicationContract.AppsTemp.CANONICAL_FORM, canonicalForm)
                    .withValue(ApplicationContract.AppsTemp.PACKAGE_NAME, packageName)
                    .build();
            operations.add(appOp);
            
            final Uri aliasInsertUri = Uri.withAppendedPath(ApplicationContract.AliasesTemp.CONTENT_URI, langStr);
            
            // An entry with no aliases adds only its app row.
            for (final String alias : appAlias.aliases) {
                final String lcAlias = alias == null ? null : alias.toLowerCase();
                // When the batch runs, APP_ID is filled from the result at appIndex. The
                // provider's insert returns a URI ending in the new row id, so APP_ID gets that
                // id.
                final ContentProviderOperation aliasOp = ContentProviderOperation.newInsert(aliasInsertUri)
                        .withValueBackReference(ApplicationContract.AliasesTemp.APP_ID, appIndex)
                        .withValue(ApplicationContract.AliasesTemp.ALIAS, lcAlias)
                        .build();
                operations.add(aliasOp);
            }
        }
    
        try {
            // Sending everything in one applyBatch lets the provider run all the inserts inside a
            // single transaction. It also lets the back references resolve against results in the
            // same array.
            context.getContentResolver().applyBatch(ApplicationContract.AUTHORITY, operations);
        } catch (final RemoteException e) {
        } catch (final OperationApplicationException e) {
        }
    }

	/**
	 * The method name must equal the string the provider's call handler compares against.
	 */
	public static void prepareForNewData(final Context context) {
        context.getContentResolver().call(ApplicationContract.Data.CONTENT_URI, ApplicationContentProviderImpl.PREPARE_NEW_DATA, null, null);
    }
    
    public static void publishNewData(final Context context) {
        context.getContentResolver().call(ApplicationContract.Data.CONTENT_URI, ApplicationContentProviderImpl.PUBLISH_NEW_DATA, null, null);
    }

}
