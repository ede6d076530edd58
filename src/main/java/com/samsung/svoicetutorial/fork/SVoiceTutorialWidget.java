package com.samsung.svoicetutorial.fork;

import android.os.Handler;

/**
 * The in-conversation tutorial widget's hook: while a tutorial step waits for the listening animation, the step's
 * handler is set here and hears message 8 once the animation has run its course (CocktailListeningView). No screen
 * of this build shows that widget, so the handler stays unset.
 */
public class SVoiceTutorialWidget {
    public static Handler mHandler;
}
