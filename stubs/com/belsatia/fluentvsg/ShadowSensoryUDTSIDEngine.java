/*
 * Stand-in for the native side of Sensory's user-defined trigger and speaker-ID engine (libVSGSensoryUDTSIDEngine),
 * which can't be had: a Robolectric shadow (registered in robolectric.properties) so that SensoryUDTSIDEngine loads
 * and runs as written. There is no engine behind it: it reports version 0.0, so the app's model combining finds it
 * unsupported, and its other native calls answer 0 (no session, no result).
 */
package com.belsatia.fluentvsg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SensoryUDTSIDEngine.class)
public class ShadowSensoryUDTSIDEngine {
    @Implementation
    protected String GetVersion() {
        return "0.0";
    }
}
