package com.belviren.core.internal.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice prompt (spoken answers) setting. A change the user makes by hand is first put to the registered
 * delegate when the "use_voice_prompt_confirm_with_user" setting asks for it; listeners hear each change.
 */
public class VoicePrompt {
    static final String KEY_VOICE_PROMPT = "use_voice_prompt";
    static final String KEY_CONFIRM_WITH_USER = "use_voice_prompt_confirm_with_user";

    /** Told of each change of the setting. */
    public interface Listener {
        void onChanged(boolean setting);
    }

    /** Asks the user to confirm a change; runs the change only when confirmed. */
    public interface ConfirmationDelegate {
        void confirm(boolean newSetting, Runnable change);
    }

    private final List<Listener> listeners = new ArrayList<Listener>();
    private ConfirmationDelegate delegate;
    private boolean manually;

    public static boolean isOn() {
        return Settings.getBoolean(KEY_VOICE_PROMPT, true);
    }

    public VoicePrompt registerDelegate(ConfirmationDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /** Whether the next change comes from the user's hand. */
    public VoicePrompt setManually(boolean manually) {
        this.manually = manually;
        return this;
    }

    public VoicePrompt addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public VoicePrompt removeListener(Listener listener) {
        listeners.remove(listener);
        return this;
    }

    public void on() {
        change(true);
    }

    public void off() {
        change(false);
    }

    private void change(final boolean setting) {
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                Settings.setBoolean(KEY_VOICE_PROMPT, setting);
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    listener.onChanged(setting);
                }
            }
        };
        if (manually && delegate != null && Settings.getBoolean(KEY_CONFIRM_WITH_USER, false)) {
            delegate.confirm(setting, apply);
        } else {
            apply.run();
        }
    }
}
