/*
 * Names the two modes LMTT can run in: cloud or embedded.
 */
package com.belviren.core.api.lmtt;

public enum LmttMode {
    CLOUD,
    EMBEDDED
}
