package com.belviren.voicepad.model;

/**
 * Defining interface for all returned results from any {@link VLRequestHandler}
 */
public interface VLResult {
}
