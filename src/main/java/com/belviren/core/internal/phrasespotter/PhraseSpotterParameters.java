package com.belviren.core.internal.phrasespotter;

/**
 * The phrase spotter's settings, handed from the control fragments to {@link PhraseSpotter}.
 */
public class PhraseSpotterParameters {
}
