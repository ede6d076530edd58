/*
 * Singleton, created on first use, that switches automation mode on and off, reports changes to
 * one optional IAutomationTestsListener and queues text or audio-file utterances in the
 * UttsProvider singleton. enableAutomation replaces the settings, clears queued utterances, sets
 * the audio directory and marks TestWrapper before telling the listener, so the listener sees the
 * new state. getSettings returns null until enableAutomation has run.
 */
package com.belviren.core.internal.debug;

import android.os.Environment;

import com.belviren.core.internal.debug.actions.AudioFileUtt;
import com.belviren.core.internal.debug.actions.TextUtt;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.AudioSourceInfo;

public final class AutomationTestsProxy {

    private static AutomationTestsProxy instance = null;

    private IAutomationTestsListener externalListener;

    private AutomationTestsSettings settings;

    private AutomationTestsProxy() { }

    public static AutomationTestsProxy getInstance() {
        if (instance == null) {
            instance = new AutomationTestsProxy();
        }
        return instance;
    }

    /**
     * Holds one listener; a new call replaces the old one, and null turns notifications off.
     */
    public void setListener(IAutomationTestsListener listener) {
        externalListener = listener;
    }

    void enableAutomation(boolean kpiActive, String language, String audioFileDir) {
        this.settings = new AutomationTestsSettings(kpiActive);

        clearUtts();
        setFileDir(audioFileDir);
        TestWrapper.setExecuteFromAutomationTests();
        if (externalListener != null) {
            externalListener.onEnabled();
            // Null or empty skips the callback, but unlike changeLanguage a whitespace-only
            // language is still passed on.
            if (language != null && !language.equals("")) {
                externalListener.onLanguageChanged(language);
            }
        }
    }

    void disableAutomation() {
        TestWrapper.unsetExecuteFromAutomationTests();
        if (externalListener != null) {
            externalListener.onDisabled();
        }
    }

    void changeLanguage(String language) {
        if (externalListener != null) {
            if (!StringUtils.isNullOrWhiteSpace(language)) {
                externalListener.onLanguageChanged(language);
            }
        }
    }

    void setFileDir(String fileDir) {
        UttsProvider.getInstance().setFileDir(fileDir);
    }

    public void resetClient() {
        if (externalListener != null) {
            externalListener.onResetClient();
        }
    }

    void addAudioFileUtt(String fileName, String audioType) {
        if (fileName == null || fileName.equals("")) {
            return;
        }
        // fileName is appended with no separator, so it is expected to start with "/", as in
        // "/tests/a.wav".
        String fullFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + fileName;
        UttsProvider.getInstance().addUtt(new AudioFileUtt(fullFileName, parseAudioType(audioType)));
    }

    void addTextUtt(String utt) {
        UttsProvider.getInstance().addUtt(new TextUtt(utt));
    }

    void clearUtts() {
        UttsProvider.getInstance().clearUtts();
    }

    /**
     * Accepts only "PCM_8k" and "PCM_16k", case-sensitive; any other value, null included, throws
     * IllegalArgumentException before addAudioFileUtt adds anything.
     */
    private AudioSourceInfo.SourceFormat parseAudioType(String value) {
        AudioSourceInfo.SourceFormat format;
        if ("PCM_8k".equals(value)) {
            format = AudioSourceInfo.SourceFormat.PCM_8KHZ_16BIT;
        } else if ("PCM_16k".equals(value)) {
            format = AudioSourceInfo.SourceFormat.PCM_16KHZ_16BIT;
        } else {
            throw new IllegalArgumentException("No such type: " + value);
        }
        return format;
    }

    public AutomationTestsSettings getSettings() {
        return settings;
    }
}
