package com.samsung.android.cocktailbar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the base class of Samsung's Edge screen (cocktail bar) panels. The Edge screen creates the panel
 * with a context of the app, asks it for its view and tells it when it is hidden or closed; here the Edge screen is
 * the stand-in {@code SlookCocktailManager}.
 */
public abstract class AbsCocktailLoadablePanel {
    protected Context mContext;

    public AbsCocktailLoadablePanel(Context context) {
        mContext = context;
    }

    public abstract View getView();

    public abstract void onClosePanel();

    public abstract void onPanelVisibilityChanged(int panelVisibility);

    public abstract void setData(Bundle data);
}
