/*
 * Callbacks that AutomationTestsProxy sends on enable, disable, client reset and language change.
 */
package com.belviren.core.internal.debug;

public interface IAutomationTestsListener {

    void onEnabled();

    void onDisabled();

    void onResetClient();

    void onLanguageChanged(String language);
}
