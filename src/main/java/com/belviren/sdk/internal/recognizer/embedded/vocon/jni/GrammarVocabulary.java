package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

/**
 * GrammarVocabulary is a reference to a Vocon vocabulary that contains all of
 * the information required to add or remove new vocabulary terminals. The File
 * path in this object is defined in the grammar binary.
 * 
 */
public class GrammarVocabulary {

	private final String _grammarName;

	private final String _slotName;

	private final String _filePath;

	private final Clc _clc;

	/**
	 * Creates a GrammarVocabulary with the specified grammar name, slot name,
	 * file path and clc file object.
	 * 
	 * @param grammarName
	 *            the name of the grammar that this vocabulary is included in.
	 * @param slotName
	 *            the name of the slot that the vocabulary belongs to.
	 * @param filePath
	 *            the file path of the vocabulary specified in the grammar file.
	 * @param clc
	 *            the clc object of the vocabulary specified in the grammar
	 *            file.
	 * @throws IllegalArgumentException
	 *             if grammarName, slotName, filePath or clc is null.
	 */
	public GrammarVocabulary(final String grammarName, final String slotName, final String filePath, final Clc clc)
			throws IllegalArgumentException {
		if (grammarName == null) {
			throw new IllegalArgumentException("Grammar name cannnot be null");
		}
		if (slotName == null) {
			throw new IllegalArgumentException("Slot name cannnot be null");
		}
		if (filePath == null) {
			throw new IllegalArgumentException("File path cannnot be null");
		}
		if (clc == null) {
			throw new IllegalArgumentException("Clc cannnot be null");
		}
		_grammarName = grammarName;
		_slotName = slotName;
		_filePath = filePath;
		_clc = clc;
	}

	/**
	 * Returns the name of the grammar that specifies this vocabulary.
	 * 
	 * @return the name of the grammar that specifies this vocabulary.
	 */
	public String getGrammarName() {
		return _grammarName;
	}

	/**
	 * Returns the name of the slot that specifies this vocabulary.
	 * 
	 * @return the name of the slot that specifies this vocabulary.
	 */
	public String getSlotName() {
		return _slotName;
	}

	/**
	 * Returns the file path of this vocabulary as specified in the grammar.
	 * 
	 * @return the file path of this vocabulary as specified by the grammar.
	 */
	public String getFilePath() {
		return _filePath;
	}

	/**
	 * Returns the Clc of this vocabulary as specified in the grammar.
	 * 
	 * @return the Clc of this vocabulary as specified by the grammar.
	 */
	public Clc getClc() {
		return _clc;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("GrammarVocabulary [");
		sb.append("grammarName=").append(_grammarName);
		sb.append(", slotName=").append(_slotName);
		sb.append(", filePath=").append(_filePath);
		sb.append("]");
		return sb.toString();
	}
}
