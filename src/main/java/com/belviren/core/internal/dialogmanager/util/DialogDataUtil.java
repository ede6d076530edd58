package com.belviren.core.internal.dialogmanager.util;

import android.content.Intent;

import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the lists that a dialog keeps (contact matches, tasks...). Items are identified by their position
 * in the kept list, as the events that report them number them.
 */
public final class DialogDataUtil {
    private DialogDataUtil() {
    }

    public static ContactMatch getContactMatchFromId(List<ContactMatch> matches, int id) {
        return id >= 0 && id < matches.size() ? matches.get(id) : null;
    }

    /**
     * Shows the items of a kept list that the dialog manager chose (the ids of the action's "choices", as the
     * dialog manager writes them: {"id":["0","1"]}) in a choice widget, and tells which item the user picked.
     */
    public static class ChoiceListUtil<T> {
        private static final Pattern ID = Pattern.compile("\\d+");
        private final List<String> shownIds = new ArrayList<String>();

        public void showChoiceListWidget(VVSActionHandlerListener listener, VLAction action, DialogDataType type,
                                         WidgetUtil.WidgetKey key, WidgetActionListener widgetListener, Object data) {
            showChoiceListWidget(listener, action, type, key, null, widgetListener, data);
        }

        @SuppressWarnings("unchecked")
        public void showChoiceListWidget(VVSActionHandlerListener listener, VLAction action, DialogDataType type,
                                         WidgetUtil.WidgetKey key, WidgetUtil.WidgetKey emptyKey,
                                         WidgetActionListener widgetListener, Object data) {
            List<T> items = (List<T>) listener.getState(type);
            String choices = action.getParamValue("choices");
            List<T> shown = new ArrayList<T>();
            if (items != null && !StringUtils.isNullOrWhiteSpace(choices)) {
                shownIds.clear();
                Matcher id = ID.matcher(choices);
                while (id.find()) {
                    int index = Integer.parseInt(id.group());
                    if (index < items.size()) {
                        shown.add(items.get(index));
                        shownIds.add(id.group());
                    }
                }
            } else if (items != null) {
                for (String id : shownIds) {
                    shown.add(items.get(Integer.parseInt(id)));
                }
            }
            if (shown.isEmpty() && emptyKey != null) {
                listener.showWidget(emptyKey, null, data, widgetListener);
            } else {
                listener.showWidget(key, null, shown, widgetListener);
            }
        }

        /**
         * The id of the item that the user picked (the intent's "choice" position among the shown items).
         */
        public String getIdOfSelection(Intent intent) {
            int choice = intent.getIntExtra("choice", -1);
            return choice >= 0 && choice < shownIds.size() ? shownIds.get(choice) : null;
        }
    }
}
