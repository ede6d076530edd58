/*
 * Declares an adapter that is set up with init from a Context and gives access to the Belviren
 * application interface and the application context.
 */
package com.belviren.core.facade;

import android.content.Context;

import com.belviren.core.internal.util.BelvirenApplicationInterface;

public interface IApplicationAdapter {
    void init(Context context);

    BelvirenApplicationInterface getBelvirenApp();

    Context getApplicationContext();
}
