package com.belviren.sdk.recognition.dialog;

import com.belviren.sdk.internal.util.XmlUtils;

/**
 * A named group of fields and nested groups in a {@link VLDialogEvent}.
 */
public class VLDialogEventFieldGroup {
    private final String xml;

    private VLDialogEventFieldGroup(String xml) {
        this.xml = xml;
    }

    String getXML() {
        return xml;
    }

    static void appendField(StringBuilder sb, String name, String value) {
        sb.append("<Field name=\"");
        XmlUtils.xmlEncode(name, sb);
        sb.append("\">");
        XmlUtils.xmlEncode(value, sb);
        sb.append("</Field>");
    }

    public static class Builder {
        private final String name;
        private final StringBuilder content = new StringBuilder();

        public Builder(String name) {
            this.name = name;
        }

        public Builder eventField(String name, String value) {
            appendField(content, name, value);
            return this;
        }

        public Builder eventFieldGroup(VLDialogEventFieldGroup group) {
            content.append(group.getXML());
            return this;
        }

        public VLDialogEventFieldGroup build() {
            StringBuilder sb = new StringBuilder("<FieldGroup name=\"");
            XmlUtils.xmlEncode(name, sb);
            return new VLDialogEventFieldGroup(sb.append("\">").append(content).append("</FieldGroup>").toString());
        }
    }
}
