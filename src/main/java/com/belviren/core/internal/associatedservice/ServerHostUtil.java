/*
 * Finds the server host name for a host type. It asks the application query manager first for a
 * settings entry and then, if that is null, for a plain provider entry.
 */
package com.belviren.core.internal.associatedservice;

public final class ServerHostUtil {
    private ServerHostUtil() {
    }

    public enum HostType {
        ASR, VCS, LOG, HELLO
    }

    public static String getApplicationHostName(ApplicationQueryManager manager, HostType hostType) {
        String svoicePropertyName;
        String cpPropertyName;

        switch (hostType) {
            case HELLO:
                svoicePropertyName = "HELLO_HOST_NAME";
                cpPropertyName = ApplicationQueryNames.QUERY_NAME_HOST_HELLO;
                break;
            case LOG:
                svoicePropertyName = "EVENTLOG_HOST_NAME";
                cpPropertyName = ApplicationQueryNames.QUERY_NAME_HOST_LOG;
                break;
            case VCS:
                svoicePropertyName = "SERVICES_HOST_NAME";
                cpPropertyName = ApplicationQueryNames.QUERY_NAME_HOST_VCS;
                break;
            case ASR:
                svoicePropertyName = "SERVER_NAME";
                cpPropertyName = ApplicationQueryNames.QUERY_NAME_HOST_ASR;
                break;
            default:
                // Not reached for the four current constants. A null hostType throws
                // NullPointerException at the switch.
                return null;
        }

        // The settings path wins. For ASR, for example, this first reads SETTINGS/SERVER_NAME and
        // reads server_host_asr only when that is null. Both calls throw if the provider base does
        // not answer.
        String providerValue = manager.getValue(ApplicationQueryNames.QUERY_SETTINGS_PATH_PREFIX + svoicePropertyName);
        if (providerValue == null) {
            providerValue = manager.getValue(cpPropertyName);
        }

        return providerValue;
    }
}
