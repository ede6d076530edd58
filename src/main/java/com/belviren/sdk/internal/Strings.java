/*
 * Holds user-facing message text as public static final String constants, each named by a prefix
 * for the area that shows it. Because each one is a compile-time constant, Java copies its value
 * into any class that reads it, so editing a value here needs those classes recompiled too. The
 * class is abstract and holds nothing but these constants, which are read statically without an
 * instance.
 */
package com.belviren.sdk.internal;

/**
 * All UI strings should be added here.
 * Strings should be named as follows:
 * <class_name>_<area>_<text_desc>
 * 
 */
public abstract class Strings
{
    
    public final static String progress_dialog_getting_ready = "Getting ready...";
    
    public final static String client_core_initializing = "Initializing...";
    public final static String client_core_recognizer_busy = "Recognizer is busy";
    public final static String client_core_readerinit_error = "Error initializing reader";
    public final static String client_core_cant_connect = "Unable to connect";
    public final static String client_core_connecting = "Connecting...";
    /**
     * The suffix case varies between constants (upper here, lower on the next line), and Java
     * names are case-sensitive, so references must match exactly.
     */
    public final static String client_core_NETWORK_TIMEOUT = "Timeout waiting for request";
    public final static String client_core_network_cancelled = "Request cancelled";
    public final static String client_core_network_busy = "Device network is busy. Please wait a minute and try again.";
    public final static String client_core_network_badresponse = "Unexpected server response";
    public final static String client_core_network_error = "Network error";
    public final static String client_core_server_error = "No result. Please try again.";
    public final static String client_core_NETWORK_NOT_AVAILABLE = "Network not available";
    public final static String client_core_thinking = "Thinking...";
    public final static String client_core_NO_SPEECH = "No speech detected";
    public final static String client_core_PHONE_IN_USE = "Phone in use";
    public final static String client_core_TOO_SHORT = "Audio too short. Please try again.";
    public final static String client_core_TOO_LONG = "Your message was too long.  Please try a shorter request.";
    /**
     * The 50 seconds is plain literal text, and nothing in this class links it to an actual
     * recording limit, so any change to that limit needs this text edited by hand.
     */
    public final static String client_core_RECORDED_MAX = "I can only listen to 50 seconds of speech at a time. I'm working on what you said so far.";
    public final static String client_core_RECORDER_ERROR = "Can't record.  Please try again.";
    public final static String client_core_RECOGNITION_ABORTED = "Recognition stopped. Please try again.";
    
    public final static String tts_file_error = "Error creating/writing to file";
    
    // android commands
    public final static String android_core_method = " method: ";
    /**
     * The leading and trailing spaces are part of the value and keep pieces apart when this is
     * joined with other text.
     */
    public final static String android_core_ex = " ex: ";
    public final static String android_core_missing_permissions = "Belviren is missing some required permission(s)";
    public final static String android_core_listening = "Listening...";
}
