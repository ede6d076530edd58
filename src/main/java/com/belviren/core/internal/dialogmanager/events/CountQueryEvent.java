package com.belviren.core.internal.dialogmanager.events;

import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.recognition.dialog.VLDialogEventFieldGroup;

import java.util.List;

/**
 * An event that reports a page of query results, with their offset and total count.
 */
public abstract class CountQueryEvent<T> extends DialogEvent {
    private final List<T> items;
    private final int offset;
    private final int total;

    public CountQueryEvent() {
        this(null, 0, 0);
    }

    public CountQueryEvent(List<T> items, int offset, int total) {
        this.items = items;
        this.offset = offset;
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    protected void writeTotalCount(VLDialogEvent.Builder builder) {
        builder.eventFieldGroup(new VLDialogEventFieldGroup.Builder("total").eventField("count", String.valueOf(total)).build());
    }
}
