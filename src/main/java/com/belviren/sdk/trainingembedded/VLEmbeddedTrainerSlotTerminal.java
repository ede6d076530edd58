/*
 * Holds one slot entry, a numeric id paired with its orthography text; both fields are final and
 * set only by the constructor.
 */
package com.belviren.sdk.trainingembedded;

public class VLEmbeddedTrainerSlotTerminal {
	private final String orthography;
	private final long id;

	public VLEmbeddedTrainerSlotTerminal(long id, String orthography) {
		super();
		this.id = id;
		this.orthography = orthography;
	}

	public final String getOrthography() {
		return orthography;
	}
	public final long getId() {
		return id;
	}
}
