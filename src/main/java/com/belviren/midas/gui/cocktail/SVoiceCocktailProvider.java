package com.belviren.midas.gui.cocktail;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

/**
 * The provider of the app's Edge panel, declared in the manifest: CocktailViewManager asks the Edge screen for the
 * cocktail ids under this component, then loads CocktailControlPanel into it.
 */
public class SVoiceCocktailProvider extends SlookCocktailProvider {
}
