package com.belviren.sdk.internal.recognizer.results;

/**
 * Tagged recognition results.
 */
public final class TaggedResults {
    private TaggedResults() {
    }

    /**
     * A group of parsed tags of a recognition result.
     */
    public static class ParseGroup {
    }
}
