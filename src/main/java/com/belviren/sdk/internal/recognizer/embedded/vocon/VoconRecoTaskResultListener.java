/*
 * Declares an empty public class with no fields or methods.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

public class VoconRecoTaskResultListener {
}
