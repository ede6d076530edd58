package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.dialogmanager.vvs.VVSDispatcher;
import com.belviren.core.internal.questions.Answer;
import com.belviren.core.internal.questions.parser.AnswerElement;
import com.belviren.core.internal.questions.parser.ServerResponse;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.vcs.VcsRequest;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.VLAction;

/**
 * Answers a question ("Question", else the user's words) from the answer service: shows and speaks the short
 * answer and shows the whole answer in the answer widget. Without an answer it offers to search the web
 * (the SearchWebPrompt action).
 */
public class AnswerQuestionHandler extends VVSActionHandler {
	private static final String ANSWER_APPLET = "voicepad/answer";

	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		super.executeAction(action, actionHandlerListener);
		String param = VLActionUtil.getParamString(action, "Question", false);
		final String question = StringUtils.isNullOrWhiteSpace(param) && turn != null ? turn.getUserText() : param;
		VcsRequest.send(ANSWER_APPLET, "AnswerRequest", new VcsRequest.Callback() {
			@Override
			public void onResponse(String xml) {
				ServerResponse response = new ServerResponse();
				response.setQuestion(question);
				response.setXML(xml);
				showAnswer(question, AnswerElement.parse(response));
			}

			@Override
			public void onFailure(String reason) {
				showAnswer(question, null);
			}
		}, "Question", question);
		return true;
	}

	private void showAnswer(String question, Answer answer) {
		if (answer != null && answer.hasAnswer()) {
			String text = answer.getSimpleResponse();
			if (StringUtils.isNullOrWhiteSpace(text) && answer.getSections()[0].getSubsections().length > 0) {
				text = answer.getSections()[0].getSubsections()[0].getText();
			}
			getListener().showBelvirenTextAndTTS(text, text);
			getListener().showWidget(WidgetUtil.WidgetKey.AnswerQuestion, null, answer, null);
		} else {
			Action searchPrompt = new Action();
			searchPrompt.setName(VVSActionKey.SEARCH_WEB_PROMPT.getKey());
			searchPrompt.addParameter("Question", question, null);
			VVSDispatcher.dispatch(searchPrompt, getListener());
		}
		getListener().asyncHandlerDone();
	}
}
