package com.belviren.core.internal.util;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;

import java.util.Collections;
import java.util.List;

/**
 * The list that a dialog has shown the user (its ORDINAL_DATA), with its paging, so that the user can pick
 * an item by its ordinal ("1", "2", ..., "last") or move between pages.
 */
public final class OrdinalUtil {
    private OrdinalUtil() {
    }

    private static final class OrdinalData {
        final List<?> items;
        final ListControlData listControlData;

        OrdinalData(List<?> items) {
            this.items = items;
            this.listControlData = new ListControlData(items.size());
        }
    }

    public static <T> void storeOrdinalData(VVSActionHandlerListener listener, List<T> items) {
        listener.storeState(DialogDataType.ORDINAL_DATA, new OrdinalData(items));
    }

    /**
     * Moves the stored list to the given page.
     */
    public static void storeOrdinalData(VVSActionHandlerListener listener, int page) {
        getListControlData(listener).setCurrentPage(page);
    }

    public static void clearOrdinalData(VVSActionHandlerListener listener) {
        listener.storeState(DialogDataType.ORDINAL_DATA, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getOrdinalData(VVSActionHandlerListener listener) {
        OrdinalData data = get(listener);
        return data == null ? Collections.<T>emptyList() : (List<T>) data.items;
    }

    public static ListControlData getListControlData(VVSActionHandlerListener listener) {
        OrdinalData data = get(listener);
        if (data == null) {
            data = new OrdinalData(Collections.emptyList());
            listener.storeState(DialogDataType.ORDINAL_DATA, data);
        }
        return data.listControlData;
    }

    /**
     * The item of the current page with the given ordinal, or null.
     */
    public static <T> T getElement(VVSActionHandlerListener listener, String ordinal) {
        List<T> page = getListControlData(listener).filterElementsForCurrentPage(OrdinalUtil.<T>getOrdinalData(listener));
        return getElementFromList(page, ordinal);
    }

    /**
     * The item with the given ordinal (1-based number, or "last"), or null when there is none.
     */
    public static <T> T getElementFromList(List<T> list, String ordinal) {
        if (list == null || list.isEmpty() || ordinal == null) {
            return null;
        }
        String value = ordinal.trim();
        if ("last".equalsIgnoreCase(value)) {
            return list.get(list.size() - 1);
        }
        try {
            int index = Integer.parseInt(value) - 1;
            return index >= 0 && index < list.size() ? list.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static OrdinalData get(VVSActionHandlerListener listener) {
        Object data = listener.getState(DialogDataType.ORDINAL_DATA);
        return data instanceof OrdinalData ? (OrdinalData) data : null;
    }
}
