/*
 * Builds a list of notification pop-ups from an XML document through callbacks from
 * SimpleXmlParser, which maps each tag or attribute name to an integer id registered in the
 * constructor. Resource sections come first in the stream: a Localized element clears the string
 * table, and only the StrRes, LnkRes and link entries inside the element named for the current
 * language are stored. Each AlertDialog then resets the cached fields, fills them by looking up
 * those stored resources, and on its end tag hands them to the factory. Resources must therefore
 * appear before the dialogs that use them.
 */
package com.belviren.core.internal.notification;

import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.xml.SimpleXmlParser;
import com.belviren.core.internal.xml.XmlAttributes;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedHashMap;

class NotificationPopUpParser extends SimpleXmlParser {

    private final String tosType = "TOS";
    private final String notificationType = "Notification";

    /**
     * Filled only at the end of each accepted AlertDialog and returned by reference from
     * getNotifications.
     */
    private ArrayList<NotificationPopUp> notifications;

    private final int ELEM_ALERT_DIALOG;
    private final int ELEM_TYPE;
    private final int ELEM_VERSION;
    private final int ELEM_LOCALIZED;
    private final int ELEM_LOCALE;
    private final int ELEM_STRRES;
    private final int ELEM_LNKRES;
    private final int ELEM_TITLE;
    private final int ELEM_NOTIFICATION_TEXT;
    private final int ELEM_POSITIVE_BUTTON;
    private final int ELEM_NEGATIVE_BUTTON;
    private final int ELEM_LINK;

    private final int ATTR_EXIT_ON_DECLINE;
    private final int ATTR_ACTION_REQUIRED;
    private final int ATTR_NAME;
    private final int ATTR_VAL;
    private final int ATTR_STRRES;
    private final int ATTR_LNKRES;

    private NotificationPopUpFactory factory;

    // cached data
    private NotificationPopUp.Type type;
    private String name;
    private Integer version;
    private String title;
    private String notificationText;
    private String positiveButton;
    private String negativeButton;
    private Boolean exitOnDecline;
    private Boolean actionRequired;
    /**
     * Write index into links for the LnkRes currently open; size is the capacity read from its
     * value attribute.
     */
    private int i;
    private int size;

    /**
     * Maps a StrRes name to its text; replaced with an empty map whenever a Localized element
     * begins.
     */
    private HashMap<String, String> strResources = new LinkedHashMap<String, String>();
    /**
     * True only between the start and end of the current-language element, so resources for other
     * languages are ignored.
     */
    private boolean localizedResources = false;
    /**
     * Unlike strResources, this map is never cleared, so link lists from an earlier Localized
     * section stay available.
     */
    private HashMap<String, String[]> lnkResources = new LinkedHashMap<String, String[]>();
    private String[] links;
    private final String hrefBase = "<a href=\"%s\">%s</a>";

    public NotificationPopUpParser(NotificationPopUpFactory factory) {
        super();
        this.factory = factory;
        notifications = new ArrayList<NotificationPopUp>();

        // ids for predefined XML elements & attributes
        ELEM_ALERT_DIALOG = registerElement("AlertDialog");
        ELEM_TYPE = registerElement("type");
        ELEM_VERSION = registerElement("version");
        ELEM_LOCALIZED = registerElement("Localized");
        // The element id is bound to the language active when the parser is constructed; a later
        // language change does not affect this instance.
        ELEM_LOCALE = registerElement(LanguageSettings.getLanguage().getBelvirenString());
        ELEM_STRRES = registerElement("StrRes");
        ELEM_LNKRES = registerElement("LnkRes");
        ELEM_TITLE = registerElement("title");
        ELEM_NOTIFICATION_TEXT = registerElement("notificationText");
        ELEM_POSITIVE_BUTTON = registerElement("positiveButtonText");
        ELEM_NEGATIVE_BUTTON = registerElement("negativeButtonText");
        ELEM_LINK = registerElement("link");

        ATTR_EXIT_ON_DECLINE = registerAttribute("exitOnDecline");
        ATTR_ACTION_REQUIRED = registerAttribute("actionRequired");
        ATTR_NAME = registerAttribute("name");
        ATTR_VAL = registerAttribute("value");
        ATTR_STRRES = registerAttribute("strRes");
        ATTR_LNKRES = registerAttribute("lnkRes");
    }

    /** {@inheritDoc} */
    @Override
    public void onParseBegin(char[] xml) {
        super.onParseBegin(xml);
    }

    /** {@inheritDoc} */
    @Override
    public void beginElement(int elementType, XmlAttributes attributes, char[] cData, int elementEndPosition) {
        // Clears the previous dialog's values so a missing child element leaves null rather than
        // stale data.
        if (ELEM_ALERT_DIALOG == elementType) {
            this.type = null;
            this.version = null;
            this.title = null;
            this.notificationText = null;
            this.positiveButton = null;
            this.negativeButton = null;

            // Any attribute value other than the exact text "true" yields false.
            this.exitOnDecline = attributes.lookup(ATTR_EXIT_ON_DECLINE).equals("true");
            this.actionRequired = attributes.lookup(ATTR_ACTION_REQUIRED).equals("true");
        } else if (ELEM_TYPE == elementType) {
            String s = String.valueOf(cData);
            // "TOS" maps to TOS and "Notification" to ALERT; any other text leaves type null, and
            // the dialog is dropped when it ends.
            if (s.equals(tosType)) {
                this.type = NotificationPopUp.Type.TOS;
            } else if (s.equals(notificationType)) {
                this.type = NotificationPopUp.Type.ALERT;
            }
        } else if (ELEM_VERSION == elementType) {
            // Non-numeric content makes Integer.valueOf throw NumberFormatException.
            this.version = Integer.valueOf(String.valueOf(cData));
        } else if (ELEM_LOCALIZED == elementType) {
            strResources = new LinkedHashMap<String, String>();
        } else if (ELEM_LOCALE == elementType) {
            localizedResources = true;
        } else if (ELEM_STRRES == elementType && localizedResources) {
            String nameA = attributes.lookup(ATTR_NAME);
            String value = String.valueOf(cData);
            strResources.put(nameA, value);
        } else if (ELEM_LNKRES == elementType && localizedResources) {
            name = String.valueOf(attributes.lookup(ATTR_NAME));
            // For example value="2" allocates two slots, and the matching link children fill
            // links[0] and links[1].
            size = Integer.valueOf(attributes.lookup(ATTR_VAL));
            i=0;
            links = new String[size];
        } else if (ELEM_LINK == elementType && localizedResources) {
            Formatter formatter = new Formatter();
            // A link with value "u" and name "n" becomes <a href="u">n</a>.
            String href = formatter.format(hrefBase, attributes.lookup(ATTR_VAL), attributes.lookup(ATTR_NAME)).toString();
            // Links beyond the declared count are built but discarded; with size 2 a third link
            // leaves the array unchanged.
            if (i<size) {
                links[i] = href;
                i++;
            }
        } else if (ELEM_TITLE == elementType) {
            // The strRes attribute is a key into the string table; an unknown key gives a null
            // title.
            this.title = strResources.get(attributes.lookup(ATTR_STRRES));
        } else if (ELEM_NOTIFICATION_TEXT == elementType) {
            this.notificationText = strResources.get(attributes.lookup(ATTR_STRRES));
            /** Fill formatted text with links */
            String[] linkRes = lnkResources.get(attributes.lookup(ATTR_LNKRES));
            // The stored text is used as a format string with the anchors as arguments, so "See %s
            // and %s" with two links yields text with both anchors in place.
            if (linkRes != null && linkRes.length > 0) {
                Formatter formatter = new Formatter();
                this.notificationText = formatter.format(this.notificationText, (Object[])linkRes).toString();
            }
        } else if (ELEM_POSITIVE_BUTTON == elementType) {
            this.positiveButton = strResources.get(attributes.lookup(ATTR_STRRES));
        } else if (ELEM_NEGATIVE_BUTTON == elementType) {
            this.negativeButton = strResources.get(attributes.lookup(ATTR_STRRES));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void endElement(int elementType, int elementStartPosition) {
        if (ELEM_ALERT_DIALOG == elementType) {
            // skip empty messages
            if (type != null && !StringUtils.isNullOrWhiteSpace(this.notificationText)) {
                switch (type) {
                    case TOS:
                        notifications.add(factory.getNotification(NotificationPopUp.Type.TOS, version,
                                title, notificationText, negativeButton, positiveButton, exitOnDecline, actionRequired));
                        break;
                    case ALERT:
                        notifications.add(factory.getNotification(NotificationPopUp.Type.ALERT, version,
                                title, notificationText, negativeButton, positiveButton, exitOnDecline, actionRequired));
                    default:
                        break;
                }
            }
        } else if (ELEM_LOCALE == elementType) {
            // Closing the language element stops further resources from being stored until the
            // same language element opens again.
            localizedResources = false;
        } else if (ELEM_LNKRES == elementType && localizedResources) {
            // Stores the array under the LnkRes name so a later notificationText can reference it
            // through its lnkRes attribute.
            lnkResources.put(name, links);
        }
    }

    @Override
    public void endDocument() {
        super.endDocument();
        for (NotificationPopUp ntfcc : notifications) {
        }
    }

    public ArrayList<NotificationPopUp> getNotifications() {
        return notifications;
    }

    /**
     * Returns null when no dialog was accepted.
     */
    public NotificationPopUp getFirstNotification() {
        return (notifications.size() > 0)?notifications.get(0):null;
    }
}
