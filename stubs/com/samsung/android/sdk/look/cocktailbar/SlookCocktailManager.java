package com.samsung.android.sdk.look.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.samsung.android.cocktailbar.AbsCocktailLoadablePanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Slook SDK's cocktail manager, the app's handle on Samsung's Edge screen. This device has no Edge
 * screen: the stand-in gives each cocktail provider that the app's manifest declares an id, creates the panel class
 * that an update names (an {@link AbsCocktailLoadablePanel}, in the app's own process, with the app's context) and
 * holds the panel's view until the cocktail is closed. Nothing draws that view.
 */
public class SlookCocktailManager {
    private static SlookCocktailManager sInstance;

    private final Context mContext;
    private final List<ComponentName> mProviders = new ArrayList<ComponentName>();
    private final SparseArray<AbsCocktailLoadablePanel> mPanels = new SparseArray<AbsCocktailLoadablePanel>();
    private final SparseArray<View> mViews = new SparseArray<View>();

    private SlookCocktailManager(Context context) {
        mContext = context;
    }

    /** The Edge screen of the app (a new one when the app's context is new, as under a test runner). */
    public static synchronized SlookCocktailManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SlookCocktailManager(app);
        }
        return sInstance;
    }

    /** The ids of the provider's cocktails: one, when the manifest declares the provider, else none. */
    public int[] getCocktailIds(ComponentName provider) {
        try {
            mContext.getPackageManager().getReceiverInfo(provider, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new int[0];
        }
        if (!mProviders.contains(provider)) {
            mProviders.add(provider);
        }
        return new int[] {mProviders.indexOf(provider) + 1};
    }

    /** Loads the panel class that the info's "content" names in place of the cocktail's panel, and takes its view. */
    public void updateCocktail(int cocktailId, CocktailInfo info) {
        AbsCocktailLoadablePanel old = mPanels.get(cocktailId);
        if (old != null) {
            old.onClosePanel();
        }
        try {
            AbsCocktailLoadablePanel panel = (AbsCocktailLoadablePanel) mContext.getClassLoader()
                    .loadClass(info.content.getString("content")).getConstructor(Context.class).newInstance(mContext);
            mPanels.put(cocktailId, panel);
            mViews.put(cocktailId, panel.getView());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no panel " + info.content.getString("content"), e);
        }
    }

    public void showCocktail(int cocktailId) {
        AbsCocktailLoadablePanel panel = mPanels.get(cocktailId);
        if (panel != null) {
            panel.onPanelVisibilityChanged(View.VISIBLE);
        }
    }

    public void closeCocktail(int cocktailId, int category) {
        AbsCocktailLoadablePanel panel = mPanels.get(cocktailId);
        if (panel != null) {
            mPanels.remove(cocktailId);
            mViews.remove(cocktailId);
            panel.onClosePanel();
        }
    }

    /** The cocktail's panel view as the Edge screen holds it (null when there is none); a test looks at it here. */
    public View getCocktailView(int cocktailId) {
        return mViews.get(cocktailId);
    }

    public static class CocktailInfo {
        final Bundle content;

        CocktailInfo(Bundle content) {
            this.content = content;
        }

        public static class Builder {
            private final Bundle mContent;

            public Builder(Bundle content) {
                mContent = content;
            }

            public Builder setDisplayPolicy(int displayPolicy) {
                return this;
            }

            public Builder setCategory(int category) {
                return this;
            }

            public CocktailInfo build() {
                return new CocktailInfo(mContent);
            }
        }
    }
}
