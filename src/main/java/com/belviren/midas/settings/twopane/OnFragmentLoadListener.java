package com.belviren.midas.settings.twopane;

import android.view.View;

/**
 * Told by a settings page, once it is loaded, of its path header (the page's place in the settings' path).
 */
public interface OnFragmentLoadListener {
    void updatePathHeader(View header, int level);
}
