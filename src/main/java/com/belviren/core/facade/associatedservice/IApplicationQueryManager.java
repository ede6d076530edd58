/*
 * Declares a single lookup that returns a string value for a given name.
 */
package com.belviren.core.facade.associatedservice;

public interface IApplicationQueryManager {
    String getValue(String innardName);
}
