/*
 * Builds an EditTextPreference and, on register, fills its edit box and optional summary from the
 * first source present: the builder's value, then the stored text, then the builder default.
 */
package com.belviren.core.internal.debug;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class EditTextPreferenceBuilder extends PreferenceBuilder<EditTextPreference> {

    /**
     * Copies the preference's current text into its summary.
     */
    private static PreferenceUpdateListener showAsSummaryAction = new PreferenceUpdateListener() {
        @Override
        public void onPreferenceUpdated(Preference preference) {
            EditTextPreference etpref = (EditTextPreference) preference;
            preference.setSummary(etpref.getText());
        }
    };

    public EditTextPreferenceBuilder() {
        setShowAsSummary(showAsSummaryAction);
    }

    public EditTextPreferenceBuilder(String setting) {
        super(setting);
        setShowAsSummary(showAsSummaryAction);
    }

    @Override
    public EditTextPreference register(PreferenceActivity activity) {
        // Uses attach instead of super.register, so the base register steps do not run here.
        EditTextPreference pref = attach(activity);

        // An explicit builder value overrides stored text, and EditTextPreference.setText also
        // persists it.
        if (hasValue()) {
           pref.setText((String) getValue());
        }
        String text;
        if (pref.getText() == null) {
            text = (String) getDefault();
        } else {
            text = pref.getText();
        }
        // Sets the dialog's EditText so the editor opens showing the chosen text.
        pref.getEditText().setText(text);
        if (isShowAsSummary()) {
            pref.setSummary(text);
        }
        return pref;
    }
}
