/*
 * Callback for server-side user data deletion: success, or failure with an error code.
 */
package com.belviren.core.api.userdata;

public interface IDeleteUserDataListener {
    void onServerSuccess();
    void onServerFailure(String errorCode);
}
