/*
 * Forwards edge-panel broadcasts to the conversation screen through one shared receiver.
 * registerCocktailCommand stores the context and registers with the caller's filter. onReceive
 * casts that stored context to ConversationActivity, so it must be registered with that activity.
 * unregisterCocktailCommands releases the receiver and clears the context.
 */
package com.belviren.midas.gui.cocktail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.belviren.midas.gui.ConversationActivity;

public class CocktailEventHandler extends BroadcastReceiver {

    private Context mContext; 
    private static CocktailEventHandler sInstance;

    private CocktailEventHandler() {
    }
    
    /**
     * Created on first call and reused after, so registering and unregistering act on the same
     * receiver object.
     */
    public static CocktailEventHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CocktailEventHandler();
        }
        return sInstance;
    }
    
    // Register the receiver for different cocktail related action
    public void registerCocktailCommand(Context context, IntentFilter intentFilter) {
        mContext = context;
        mContext.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
    }
    
    // Unregister the cocktail receivers
    public void unregisterCocktailCommands() {
        try {
            if (mContext != null) {
                mContext.unregisterReceiver(this);
                mContext = null;
            }
        } catch (IllegalStateException e) {
            // If unregistering throws, the trace is printed and mContext stays set.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        // Casting a null mContext yields null, so both branches below are skipped once the context
        // has been cleared.
        ConversationActivity activity = (ConversationActivity) mContext;
        
        Log.d(CocktailViewManager.TAG, "onReceive action : " + action);
        if(CocktailViewManager.ACTION_EDGE_MIC_CLICK.equals(action)) {
            
            String micState = intent.getStringExtra("COCKTAIL_MIC_STATES");
            if (activity != null && ConversationActivity.controlFragment != null) {
                // The mic state is passed on as a raw string and is not checked here.
                ConversationActivity.controlFragment.performCocktailCLick(micState);
            }
            
        } else if (CocktailViewManager.ACTION_EDGE_EXPAND_BTN_CLICK.equals(action)) {
            if (activity != null) {
                activity.switchToFullScreen(); 
            }
        }
    }
}
