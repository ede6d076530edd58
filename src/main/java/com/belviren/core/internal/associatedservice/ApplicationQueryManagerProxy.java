/*
 * Resolves a value through a chain of versioned proxies. A proxy whose version is above the
 * provider's version defers to its successor, or, if it has none, to a new proxy one version
 * lower. This continues until a version the provider supports builds and runs the query URI.
 */
package com.belviren.core.internal.associatedservice;

import android.net.Uri;

import com.belviren.core.facade.associatedservice.IApplicationQueryManagerProxy;

public class ApplicationQueryManagerProxy implements IApplicationQueryManagerProxy {

    protected ApplicationQueryManagerProxy successor;
    private final int PROXY_VERSION;
    
    // for implementation versioning
    public ApplicationQueryManagerProxy(int proxyVersion) {
        PROXY_VERSION = proxyVersion;
    }
    
    public void setSuccessor(ApplicationQueryManagerProxy successor) {
        this.successor = successor;
    }
    
    protected String getCompatibilityValue(ApplicationQueryManager queryManager, String name) {
        // Without a successor the fallback recurses downward. For example, proxy 3 against
        // provider version 1 tries 2 and then 1, and version 1 queries base/name?version=1.
        return successor != null ? successor.getValue(queryManager, name) : 
            new ApplicationQueryManagerProxy(PROXY_VERSION - 1).getValue(queryManager, name);
    }
    
    @Override
    public String getValue(ApplicationQueryManager applicationQueryManager, String name) {
        String value;
        
        if (PROXY_VERSION > applicationQueryManager.getProviderVersion()) {
            value = getCompatibilityValue(applicationQueryManager, name);
        } else {
            Uri uri = Uri.parse(applicationQueryManager.getApplicationContentProviderBase() + "/" + name + 
                (PROXY_VERSION > 0 ? "?version=" + PROXY_VERSION : ""));
            value = applicationQueryManager.getValueFromUri(uri);
        }
        
        return value;
    }

}
