/*
 * Exposes the application content provider under this package, inheriting all behavior from
 * ApplicationContentProviderImpl and republishing the data content Uri defined by
 * ApplicationContract.
 */
package com.belviren.core.api.manifest.providers;

import android.net.Uri;

import com.belviren.core.internal.applications.ApplicationContentProviderImpl;
import com.belviren.core.internal.applications.ApplicationContract;

public class ApplicationContentProvider extends ApplicationContentProviderImpl {

    public static final Uri CONTENT_URI = ApplicationContract.Data.CONTENT_URI;
}
