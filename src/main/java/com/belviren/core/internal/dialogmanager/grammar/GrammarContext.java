/*
 * Holds two optional string lists, general speakables and list items, set through the builder and
 * extendable afterwards. Each list is kept by reference, so a list passed to the builder, returned
 * by a getter and added to is the same object.
 */
package com.belviren.core.internal.dialogmanager.grammar;

import java.util.ArrayList;
import java.util.List;

public final class GrammarContext {
    private List<String> generalSpeakables;
    private List<String> listItems;

    private GrammarContext(Builder builder) {
        generalSpeakables = builder.generalSpeakables;
        listItems = builder.listItems;
    }

    public List<String> getGeneralSpeakables() {
        return generalSpeakables;
    }

    public void addGeneralSpeakable(String generalSpeakable) {
        // A context built without this list holds null here, and the getter returns null until the
        // first add creates the list.
        if (generalSpeakables == null) {
            generalSpeakables = new ArrayList<String>(1);
        }

        generalSpeakables.add(generalSpeakable);
    }

    public List<String> getListItems() {
        return listItems;
    }

    public void addListItem(String listItem) {
        if (listItems == null) {
            listItems = new ArrayList<String>();
        }
        listItems.add(listItem);
    }

    /**
     * Builder for GrammarContext.
     */
    public static class Builder {

        private List<String> generalSpeakables;
        private List<String> listItems;


        public Builder generalSpeakables(List<String> generalSpeakables) {
            this.generalSpeakables = generalSpeakables;
            return this;
        }

        public Builder listItems(List<String> listItems) {
            this.listItems = listItems;
            return this;
        }

        public GrammarContext build() {
            return new GrammarContext(this);
        }
    }
}
