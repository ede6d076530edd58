package com.belviren.sdk;

/**
 * A component of the sdk, created and destroyed by {@link VLSdk}.
 */
public interface VLComponent {
}
