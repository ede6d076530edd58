package com.belviren.core.internal.dialogmanager.vvs;

import android.content.Intent;

import com.belviren.core.internal.dialogmanager.util.WidgetUtil;

/**
 * Widget action listener used for wrapping the real widget action listener.
 */
public abstract class WidgetActionEavesdropper implements WidgetActionListener {

    public void setListener(WidgetUtil.WidgetKey key, WidgetActionListener realListener) {}

    @Override
    public void handleIntent(Intent intent, Object object) throws IllegalArgumentException {};    
    
    public void widgetIsInitialized(WidgetUtil.WidgetKey key) {}
    
}
