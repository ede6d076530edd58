package com.belviren.core.internal.util;

/**
 * The hosts of the outside servers the client talks to (recognition, services, event log, hello).
 */
public class CoreServerInfo {
    private final String asrHost;
    private final String vcsHost;
    private final String logHost;
    private final String helloHost;

    public CoreServerInfo(String asrHost, String vcsHost, String logHost, String helloHost) {
        this.asrHost = asrHost;
        this.vcsHost = vcsHost;
        this.logHost = logHost;
        this.helloHost = helloHost;
    }

    public String getAsrHost() {
        return asrHost;
    }

    public String getVcsHost() {
        return vcsHost;
    }

    public String getLogHost() {
        return logHost;
    }

    public String getHelloHost() {
        return helloHost;
    }
}
