package com.belviren.core.internal.audio;

/**
 * Tracks whether the speech recognition resource is in use
 */
public final class ResourceManager {
    private static ResourceManager mgr = new ResourceManager();
    private boolean recognitionInUse = false;

    private ResourceManager() {}

    public static ResourceManager getInstance() {
        return mgr;
    }

    /**
     *
     * @param force currently ignored; the request only succeeds if there is no request in progress
     * @return true if request was granted, false otherwise
     */
    public synchronized boolean requestRecognition(boolean force) {
        boolean requestGranted = true;
        if(!recognitionInUse) {
            recognitionInUse = true;
        } else {
            requestGranted = false;
        }

        return requestGranted;
    }

    /**
     * Whether the system is currently recognizing
     * @return true if recognition is in use
     */
    public synchronized boolean isRecognizing() {
        return recognitionInUse;
    }
    
    public synchronized void releaseRecognition() {
        recognitionInUse = false;
    }
}
