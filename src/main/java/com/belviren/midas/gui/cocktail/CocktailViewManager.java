/*
 * Holds the action names, extra keys and state strings that the edge panel and its callers share,
 * and shows or closes the panel through SlookCocktailManager. Sending a message whose what is
 * ACTION_SHOW_COCKTAIL_GUI to the handler from getHandler runs showCocktailGUI. That method sets
 * the first cocktail id of SVoiceCocktailProvider to CocktailControlPanel and shows it. initialize
 * must set the static context before a show or close runs, and isShown follows the last show or
 * close.
 */
package com.belviren.midas.gui.cocktail;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;

public class CocktailViewManager {
    public static final String TAG = "SVoiceCocktailView";
    public static final String ACTION_SVOICE_TUTORIAL_ACTIVE = "com.belviren.midas.tutorial.active";
    public static final String ACTION_EDGE_MIC_CLICK = "com.belviren.midas.EDGE_MIC_CLICKED";
    public static final String ACTION_EDGE_EXPAND_BTN_CLICK = "com.belviren.midas.EDGE_EXPAND_BTN_CLICKED";
    
    public static final String COCKTAIL_MIC_IDLE_STATE = "idle";
    public static final String COCKTAIL_MIC_LISTENING_STATE = "listening";
    public static final String COCKTAIL_MIC_THINKING_STATE = "thinking";
    
    public static final int ACTION_SHOW_COCKTAIL_GUI = 0;
    
    public static final String MIC_STATE_CHANGE_ACTION = "com.belviren.midas.MIC_STATE_CHANGED";
    public static final String MIC_STATE_CHANGE_VALUE = "state";
    
    public static final String RMS_CHANGE_ACTION = "com.belviren.midas.RMS_VALUE_CHANGED";
    public static final String RMS_CHANGE_VALUE = "rms";

    private static CocktailViewManager sInstance;
    /**
     * Static and set only by initialize. Every show and close reads it.
     */
    private static Context mContext;
    /**
     * Becomes true only after a show that found an id. closeCocktail clears it even when no id is
     * found.
     */
    private boolean isShown = false;

    private CocktailViewManager() {
    }

    public static void initialize(Context context) {
        mContext = context;
    }

    /**
     * Created on the first call, and later calls return the same instance.
     */
    public static CocktailViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new CocktailViewManager();
        }
        return sInstance;
    }
    
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first calls getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            switch (action) {
            case ACTION_SHOW_COCKTAIL_GUI:
                showCocktailGUI();
                break;

            default:
                break;
            }
        };
    };

    private void showCocktailGUI() {
        
        Bundle bundle = new Bundle();
        
        bundle.putString("package", mContext.getPackageName());
        // Names this package and the panel class so the cocktail info knows which content class to
        // load.
        bundle.putString("content", CocktailControlPanel.class.getName());
        
        SlookCocktailManager.CocktailInfo info = new SlookCocktailManager.CocktailInfo.Builder(bundle)
                                        .setDisplayPolicy(159)
                                        .setCategory(65543)
                                        .build();
        SlookCocktailManager cocktailManager = SlookCocktailManager.getInstance(mContext);
        int[] cocktailIds = cocktailManager.getCocktailIds(new ComponentName(mContext, SVoiceCocktailProvider.class));
        // With no registered id the panel is not shown and isShown keeps its value.
        if (cocktailIds == null || cocktailIds.length == 0) {
            return;
        }
        // Only the first id is updated and shown.
        cocktailManager.updateCocktail(cocktailIds[0], info);
        cocktailManager.showCocktail(cocktailIds[0]);
        isShown = true;
    }
    
    public void closeCocktail() {
        isShown = false;
        SlookCocktailManager cocktailManager = SlookCocktailManager.getInstance(mContext);
        int[] cocktailIds = cocktailManager.getCocktailIds(new ComponentName(mContext, SVoiceCocktailProvider.class));
        if (cocktailIds == null || cocktailIds.length == 0) {
            return;
        }
        // Closes only the first id, passing the same category value used when showing.
        cocktailManager.closeCocktail(cocktailIds[0], 65543);
    }
    
    public boolean isCocktailGUIShown() {
        return isShown;
    }
}
