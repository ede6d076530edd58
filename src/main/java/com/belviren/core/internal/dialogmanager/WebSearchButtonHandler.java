/*
 * Handles an action by showing a button widget; a press on the button starts a web search for the
 * action's "Query" parameter. The label comes from getLabel and the search from handleSearch, and
 * subclasses can override either. The search builds a URL through DefaultWebSearchHandler and
 * launches it as an intent.
 */
package com.belviren.core.internal.dialogmanager;

import android.content.Intent;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.DefaultWebSearchHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.WebSearchHandler;
import com.belviren.sdk.recognition.VLAction;

public class WebSearchButtonHandler extends VVSActionHandler
{
  @Override
  public boolean executeAction(VLAction action, VVSActionHandlerListener listener)
  {
    final String msLabel = getLabel();
    // Read once, when the action is executed, and kept in the button's callback, so every press
    // searches the same text.
    final String query = action.getParamValue("Query");
    getListener().showWidget(WidgetUtil.WidgetKey.ShowButton,
                             null,
                             msLabel,
                             new WidgetActionListener() {
                               @Override
                               public void handleIntent(Intent intent, Object data)
                               {
                                 // The intent and data from the press are ignored; only the
                                 // captured query is used.
                                 handleSearch(query);
                               }
                             });
    // Returns false as soon as the button is shown, before any press.
    return false;
  }

  protected String getLabel()
  {
    return getString(ResourceIdProvider.string.core_search_web_label_button);
  }

  protected void handleSearch(String query)
  {
    // A new search handler is created on each press and shares this handler's listener.
    WebSearchHandler handler = new DefaultWebSearchHandler();
    handler.setListener(getListener());
    String url = handler.getWebSearchURL(query);
    handler.executeSearchIntentFromURL(url);
  }
}
