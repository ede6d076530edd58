/*
 * Content provider base that initializes the application adapter singleton with the provider's
 * context on creation, then reports success.
 */
package com.belviren.core.facade.provider;

import android.content.ContentProvider;

import com.belviren.core.internal.util.ApplicationAdapter;

public abstract class BaseAbstractContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        ApplicationAdapter.getInstance().initAtomic(getContext());
        return true;
    }

}
