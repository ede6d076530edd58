package com.samsung.vsgshell;

/**
 * Callback for a background process.
 */
public interface BackgroundProcess {
    /**
     * execute background process.
     * @return result of the background process.
     */
    public boolean OnBgProcess();
}
