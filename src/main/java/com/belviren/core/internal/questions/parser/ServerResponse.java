/*
 * Mutable holder for one exchange's question, answer and XML text, filled through setters and
 * rendered by toString as labelled lines with each value quoted and parenthesised.
 */
package com.belviren.core.internal.questions.parser;

public class ServerResponse {
	private String mXML;
	private String mAnswer;
	private String mQuestion;

	public String getXML() {
		return mXML;
	}

	public String getAnswer() {
		return mAnswer;
	}

	public String getQuestion() {
		return mQuestion;
	}

	public void setXML(String xml) {
		mXML = xml;
	}

	public void setAnswer(String answer) {
		mAnswer = answer;
	}

	public void setQuestion(String question) {
		mQuestion = question;
	}

	/**
	 * Example: a question of Hi renders as a newline, then Question("Hi"); an unset field prints
	 * as null inside the quotes.
	 */
	public String toString() {
		return "\nQuestion" +
			paran(quoted(mQuestion)) +
			"\nAnswer" +
			paran(quoted(mAnswer)) +
			"\nXML" +
			paran(quoted(mXML));
	}
	
	private String quoted(String text) {
		return "\"" + text + "\"";
	}
	
	private String paran(String text) {
		return "(" + text + ")";
	}

}
