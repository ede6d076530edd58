package com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven;

/**
 * The plain web search (engine URL, browser intent) that the search prompt and the search button run.
 */
public class DefaultWebSearchHandler extends WebSearchHandler {
}
