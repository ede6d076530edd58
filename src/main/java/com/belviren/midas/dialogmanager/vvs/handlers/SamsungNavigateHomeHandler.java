package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * NavigateHome: navigates to the home address of the settings (car_nav_home_address, set on the advanced settings
 * page), or asks to set it first.
 */
public class SamsungNavigateHomeHandler extends SamsungNavBaseHandler {

    @Override
    protected String getAddress(VLAction action) {
        String home = ClientSuppliedValues.getHomeAddress();
        if (StringUtils.isNullOrWhiteSpace(home)) {
            showSystemTurn(getString(ResourceIdProvider.string.core_nav_home_prompt_shown),
                    getString(ResourceIdProvider.string.core_nav_home_prompt_spoken));
        }
        return home;
    }

    @Override
    protected String getNavigateText(String address) {
        return getString(ResourceIdProvider.string.core_navigate_home);
    }
}
