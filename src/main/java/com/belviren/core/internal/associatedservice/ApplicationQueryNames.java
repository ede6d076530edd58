/*
 * Holds the string names used as path segments when querying the application content provider,
 * along with the delimiter and the settings path prefix.
 */
package com.belviren.core.internal.associatedservice;

public final class ApplicationQueryNames {

    private ApplicationQueryNames() {
        // class with only constants --> private constructor
    }

    /**
     * Equals the literal "/" that ApplicationQueryManager and the proxy use to join the base and
     * the name.
     */
    public static final String QUERY_DELIMETER = "/";
    public static final String QUERY_LMTT_SERVICE_STARTED = "lmtt_started";
    public static final String QUERY_UIX_COMPLETE = "uix_complete";
    
    // Core application queries
    public static final String QUERY_NAME_APP_NAME = "app_name";
    public static final String QUERY_NAME_APP_ID = "app_id";
    public static final String QUERY_NAME_APP_VERSION = "app_version";
    public static final String QUERY_NAME_APP_CHANNEL = "app_channel";
    public static final String QUERY_NAME_HOST_ASR = "server_host_asr";
    public static final String QUERY_NAME_HOST_VCS = "server_host_vcs";
    public static final String QUERY_NAME_HOST_LOG = "server_host_log";
    public static final String QUERY_NAME_HOST_HELLO = "server_host_hello";
    /**
     * ApplicationQueryManager.getProviderVersion queries this name to learn the provider version
     * that proxies compare against.
     */
    public static final String QUERY_CONTENT_PROVIDER_VERSION = "content_provider_version";
    public static final String QUERY_UIFOCUS_MANAGER_VERSION = "content_uifocus_manager_version";
    public static final String QUERY_NAME_TOS_ACCEPTED_AND_SAFEREADING = "tos_accepted";
    public static final String QUERY_NAME_ECHO_CANCELLATION = "using_echo_cancellation";
    public static final String QUERY_NAME_READBACK_ENABLED = "readback_enabled";
    public static final String QUERY_SALES_CODE = "sales_code";
    
    /**
     * ServerHostUtil prepends this to a property name, so the lookup path becomes base/SETTINGS/
     * followed by that name.
     */
    public static final String QUERY_SETTINGS_PATH_PREFIX = "SETTINGS/";
}
