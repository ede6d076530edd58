package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.GrammarVocabulary;

import java.util.List;

/**
 * Interface to retrieve data from Vocon output.
 *
 */
public interface VoconContext {

	/**
	 * Returns a list of Vocon vocabularies.
	 */
	List<GrammarVocabulary> getVoconVocabularies();

	/**
	 * Returns a name of Vocon reco grammar.
	 */
	String getVoconGrammarName();

	/**
	 * Returns a name of Vocon slot grammar.
	 */
	String getVoconSlotGrammarName();

	/**
	 * Returns the version of Vocon used.
	 */
	String getVoconVersion();
}
