/*
 * Describes the client app to the core: its id, name and version, application interface, resource
 * provider and server details, and whether the embedded dialog manager is used.
 */
package com.belviren.core.facade;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.util.CoreServerInfo;
import com.belviren.core.internal.util.BelvirenApplicationInterface;

public interface IClientInfo {
    String getAppId();
    String getAppName();
    String getAppVersion();
    BelvirenApplicationInterface getBelvirenApp();
    ResourceIdProvider getResourceProvider();
    CoreServerInfo getServerDetails();
    boolean isUseEmbeddedDialogManager();
}
