/*
 * Asks whether to search the web for a question the dialog could not answer. executeAction speaks
 * a prompt and shows a button widget with this handler as its listener. handleIntent, called
 * through that widget, launches the search. The question field carries the text between these two
 * calls, and the handler is reset after the search starts.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.content.Intent;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.DefaultWebSearchHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.WebSearchHandler;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * This action handler is responsible for handling the prompt dialog during the
 * web search to resolve ambiguity and let user decide whether to search for the
 * question on web or not
 * 
 */
public class SearchWebPromptHandler extends VVSActionHandler implements
		WidgetActionListener {

	private String question;

	@Override
	public boolean executeAction(VLAction action,
			VVSActionHandlerListener actionHandlerListener) {

		super.executeAction(action, actionHandlerListener);

		// The value is kept in the field for handleIntent. It is saved as CURRENT_ACTION only when
		// it has non-whitespace text, so a blank value leaves earlier state unchanged.
		question = action.getParamValue("Question");
		if (!StringUtils.isNullOrWhiteSpace(question)) {
			getListener().storeState(DialogDataType.CURRENT_ACTION, question);
		}

		String prompt = getString(ResourceIdProvider.string.core_qa_tts_NO_ANS_WEB_SEARCH);

		getListener().showBelvirenTextAndTTS(prompt, prompt);

		WidgetDecorator title = null;
		String buttonText = getString(ResourceIdProvider.string.core_search_web_label_button);

		// Passing this registers the handler as the widget's action listener, so handleIntent runs
		// later instead of now.
		getListener().showWidget(WidgetUtil.WidgetKey.ShowButton, title, buttonText, this);

		return false;
	}

	/**
	 * 
	 * @see com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener#handleIntent(android.content.Intent,
	 *      java.lang.Object)
	 */
	@Override
	public void handleIntent(Intent intent, Object widgetSource) throws IllegalArgumentException {

		WebSearchHandler webSearchHandler = new DefaultWebSearchHandler();
		webSearchHandler.setListener(getListener());

		// A null or whitespace-only question means the action carried none, so the recognized user
		// text of this turn is searched instead.
		if (StringUtils.isNullOrWhiteSpace(question)) {
			question = turn.getUserText();
		}

		String url = webSearchHandler.getWebSearchURL(question);

		webSearchHandler.executeSearchIntentFromURL(url);

		// Reset runs only after the search intent has been executed.
		reset();
	}

}
