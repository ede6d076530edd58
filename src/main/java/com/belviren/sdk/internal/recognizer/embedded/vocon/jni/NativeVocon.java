package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

import android.util.Pair;

import java.util.Set;

/**
 * The NativeVocon interface describes the operations of the native Vocon
 * recognizer.
 * 
 */
public interface NativeVocon {

	public static class RecognitionException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	boolean isInit();

	boolean init(String path) throws IllegalStateException;

	boolean isGrammarLoaded();

	boolean loadGrammar(String swiFile, GrammarVocabulary[] vocab) throws IllegalStateException;

	boolean unloadGrammar() throws IllegalStateException;

	/**
	 * Activates all of the rules in the currently loaded grammar.
	 */
	boolean activateAllGrammarRules() throws IllegalStateException;

	/**
	 * Activates the rule with the specified name and slot.
	 */
	boolean activateGrammarRule(String ruleName, String slotName) throws IllegalStateException;

	/**
	 * Deactivates the rule with the specified name and slot.
	 */
	boolean deactivateGrammarRule(String ruleName, String slotName) throws IllegalStateException;

	/**
	 * Deactivates all of the rules in the currently loaded grammar.
	 */
	boolean deactivateAllGrammarRules() throws IllegalStateException;

	/**
	 * Gets the grammar rules that are defined by the loaded grammar.
	 */
	Set<Pair<String, String>> getGrammarRules() throws IllegalStateException;

	/**
	 * Commits a vocabulary.
	 */
	boolean commitVocabulary(GrammarVocabulary vocab) throws IllegalStateException;

	/**
	 * Commits all vocabularies for the grammar object.
	 */
	boolean commitVocabularies() throws IllegalStateException;

	/**
	 * Adds a new user defined word to the grammar vocabulary.
	 */
	boolean addUserWordToVocabulary(String word, GrammarVocabulary vocab, GrammarTerminal terminal)
			throws IllegalStateException;

	/**
	 * Adds a new terminal to a given vocabulary.
	 */
	boolean addTerminalToVocabulary(GrammarVocabulary vocab, GrammarTerminal terminal) throws IllegalStateException;

	/**
	 * Removes a terminal from a given vocabulary.
	 */
	boolean removeTerminalFromVocabulary(GrammarVocabulary vocab, GrammarTerminal terminal) throws IllegalStateException;

	/**
	 * Adds all of the given terminals to the given vocabulary.
	 * 
	 * @param vocab
	 *            the vocabulary to add the given terminals to
	 * @param grammarTerminals
	 *            the terminals to add to the vocabulary
	 * @throws IllegalStateException
	 */
	long addTerminalsToVocabulary(GrammarVocabulary vocab, GrammarTerminal[] grammarTerminals)
			throws IllegalStateException;

	/**
	 * Removes all of the given terminals from the given vocabulary.
	 * 
	 * @param vocab
	 *            the vocabulary to remove the given terminals from
	 * @param grammarTerminals
	 *            the terminals to remove from the vocabulary
	 * @throws IllegalStateException
	 */
	long removeTerminalsFromVocabulary(GrammarVocabulary vocab, GrammarTerminal[] grammarTerminals)
			throws IllegalStateException;

	/**
	 * Clears all terminals for the given vocabulary.
	 */
	boolean clearTerminalsFromVocabulary(GrammarVocabulary vocab) throws IllegalStateException;

	/**
	 * Starts recognition.
	 * 
	 * @return True if the recognizer has successfully started recognizing, False
	 *         if a problem occurred.
	 * @throws IllegalStateException
	 */
	boolean startRecognition() throws IllegalStateException;

	/**
	 * Cancel the current recognition in the recognizer.
	 */
	void cancelRecognition();

	/**
	 * Pushes an audio frame to the recognition engine.
	 * 
	 * @param palette
	 *            the audio samples to push
	 * @return the recognition result string
	 */
	String pushAudioFrame(short[] palette) throws IllegalStateException, RecognitionException;

	/**
	 * Uninitializes the recognizer.
	 */
	boolean uninit() throws IllegalStateException;

	/**
	 * Gets the version of the Vocon recognizer.
	 * 
	 * @return The version string.
	 */
	String getVersion() throws IllegalStateException;

	boolean isRecognizing();

	boolean clearMergedGrammars() throws IllegalStateException;

	boolean mergeGrammar(String grammarName) throws IllegalStateException;

	boolean removeMergedGrammar(String grammarName) throws IllegalStateException;

	String[] getMergedGrammars() throws IllegalStateException;

	boolean setRecognitionParameter(VoconRecognitionParameter parameter, long value, boolean decoderSpecific);

	boolean setRecognitionParameter(long parameterId, long value, long mode);

	boolean resetRecognitionParameter(final VoconRecognitionParameter parameter);

	long getRecognitionParameter(VoconRecognitionParameter parameter);

	long getRecognitionParameter(long parameterId, long mode);

}
