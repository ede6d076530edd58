package com.samsung.android.sdk.look.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Slook SDK's cocktail provider: the receiver, declared in the app's manifest, that names the app's
 * Edge panel to the Edge screen. The stand-in Edge screen ({@link SlookCocktailManager}) sends it nothing.
 */
public class SlookCocktailProvider extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
