package com.belviren.core.internal.dialogmanager.events;

import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.recognition.dialog.VLDialogEventFieldGroup;

/**
 * The user chose an item of a choice list widget.
 */
public class ChoiceSelectedEvent extends DialogEvent {
    private static final String NAME = "choice-selected";
    private final String id;

    public ChoiceSelectedEvent(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public VLDialogEvent getVLDialogEvent() {
        return new VLDialogEvent.Builder(NAME)
                .eventFieldGroup(new VLDialogEventFieldGroup.Builder("choice").eventField("id", id).build())
                .build();
    }
}
