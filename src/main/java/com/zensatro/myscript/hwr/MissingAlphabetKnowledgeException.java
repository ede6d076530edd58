/*
 * Unchecked exception that both Recognizer.run overloads list; its four constructors pass message
 * and cause unchanged to RuntimeException, so callers need not declare it.
 */
package com.zensatro.myscript.hwr;

public final class MissingAlphabetKnowledgeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MissingAlphabetKnowledgeException() {
		super();
	}

	public MissingAlphabetKnowledgeException(String message) {
		super(message);
	}

	public MissingAlphabetKnowledgeException(String message, Throwable cause) {
		super(message, cause);
	}

	public MissingAlphabetKnowledgeException(Throwable cause) {
		super(cause);
	}

}
