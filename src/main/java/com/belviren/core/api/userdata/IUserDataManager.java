package com.belviren.core.api.userdata;

/**
 * User data management methods.
 */
public interface IUserDataManager {
    /**
     * <p>Remove the user's data from the server.
     * <p>The outcome is reported to the listener: {@link IDeleteUserDataListener#onServerFailure(String)}
     * on failure, {@link IDeleteUserDataListener#onServerSuccess()} otherwise.
     *
     * @param listener - Response listener
     */
    void deleteServerData(final IDeleteUserDataListener listener);
}
