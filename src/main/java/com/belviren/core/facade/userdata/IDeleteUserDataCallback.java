/*
 * Callback contract for a user-data deletion: success passes a server-deletion listener, and
 * failure passes an error message.
 */
package com.belviren.core.facade.userdata;

import com.belviren.core.internal.userdata.UserDataManager;

public interface IDeleteUserDataCallback {

    public abstract void onSuccess(final UserDataManager.ServerDataDeletionListener serverDataDeletionListener);

    public abstract void onFailure(final String errorMessage);

}
