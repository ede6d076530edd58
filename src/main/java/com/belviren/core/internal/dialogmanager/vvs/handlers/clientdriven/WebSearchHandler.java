package com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven;

import android.content.Intent;
import android.net.Uri;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.settings.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the handlers that search the web on the client: makes the search URL of the engine in the setting
 * "web_search_engine" (set per language, or by the server's config) and opens it in the browser.
 */
public abstract class WebSearchHandler extends VVSActionHandler {
    private static final String DEFAULT_ENGINE = "Google";
    private static final Map<String, String> ENGINE_URLS = new HashMap<String, String>();

    static {
        ENGINE_URLS.put("Google", "https://www.google.com/search?q=");
        ENGINE_URLS.put("Bing", "https://www.bing.com/search?q=");
        ENGINE_URLS.put("Baidu", "https://www.baidu.com/s?wd=");
        ENGINE_URLS.put("Naver", "https://search.naver.com/search.naver?query=");
    }

    public void setListener(VVSActionHandlerListener listener) {
        bind(listener);
    }

    /** The search URL of the query on the set engine (Google for an engine it does not know). */
    public String getWebSearchURL(String query) {
        String url = ENGINE_URLS.get(Settings.getString("web_search_engine", DEFAULT_ENGINE));
        return (url != null ? url : ENGINE_URLS.get(DEFAULT_ENGINE)) + Uri.encode(query);
    }

    /** Opens the URL in the browser, through the dialog's intent action; it reports back to this handler. */
    public void executeSearchIntentFromURL(String url) {
        getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class)
                .intent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                .queue();
    }
}
