/*
 * Declares a string lookup that takes an ApplicationQueryManager instance together with the key to
 * look up.
 */
package com.belviren.core.facade.associatedservice;

import com.belviren.core.internal.associatedservice.ApplicationQueryManager;

@SuppressWarnings("unused")
public interface IApplicationQueryManagerProxy {
    String getValue(ApplicationQueryManager obj, String key);
}
