package com.belviren.core.internal.domain;

/**
 * Dialog domains that a turn can enter (DialogFlowListener.enteredDomain).
 */
public enum DomainName {
    /**
     * The domain of an ordinary turn. SAFEREADER is the message reading domain.
     */
    DEFAULT,
    SAFEREADER
}
