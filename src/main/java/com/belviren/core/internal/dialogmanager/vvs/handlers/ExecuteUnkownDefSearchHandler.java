/*
 * Runs a web search for a query taken from the listener's dialog state rather than from the
 * action, by building a search URL and launching it through the inherited web-search support.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.WebSearchHandler;
import com.belviren.sdk.recognition.VLAction;

public class ExecuteUnkownDefSearchHandler extends WebSearchHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        setListener(actionHandlerListener);
        // The cast requires the CURRENT_ACTION state to hold a String.
        String searchQuery = (String) actionHandlerListener.getState(DialogDataType.CURRENT_ACTION);
        String url = getWebSearchURL(searchQuery);
        executeSearchIntentFromURL(url);
        return false;
    }


    @Override
    public void actionSuccess() {
        super.actionSuccess();
    }
}
