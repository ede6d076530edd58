package com.belviren.sdk.recognition.dialog;

import com.belviren.sdk.internal.util.XmlUtils;

/**
 * An event the client sends to the dialog manager, as XML.
 */
public class VLDialogEvent {
    private final String xml;

    private VLDialogEvent(String xml) {
        this.xml = xml;
    }

    public String getXML() {
        return xml;
    }

    public static class Builder {
        private final String name;
        private final StringBuilder content = new StringBuilder();

        public Builder(String name) {
            this.name = name;
        }

        public Builder eventField(String name, String value) {
            VLDialogEventFieldGroup.appendField(content, name, value);
            return this;
        }

        public Builder eventFieldGroup(VLDialogEventFieldGroup group) {
            content.append(group.getXML());
            return this;
        }

        public VLDialogEvent build() {
            StringBuilder sb = new StringBuilder("<Event name=\"");
            XmlUtils.xmlEncode(name, sb);
            return new VLDialogEvent(sb.append("\">").append(content).append("</Event>").toString());
        }
    }
}
