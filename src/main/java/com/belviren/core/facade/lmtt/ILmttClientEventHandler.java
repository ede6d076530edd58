package com.belviren.core.facade.lmtt;

/**
 * Client events handler
 * <p/>
 * A contract between client application and LMTT internals
 **/
public interface ILmttClientEventHandler {
    public void onAppLaunched();

    public void onUiShown();

    public void onTosAccepted();

    public void onLanguageChanged();
}
