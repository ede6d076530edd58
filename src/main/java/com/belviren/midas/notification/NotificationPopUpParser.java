/*
 * Turns alert-dialog XML into per-dialog fields: type, version, title, text, button labels and the
 * exit and action flags. Localized strings and link arrays are gathered first and then looked up
 * by name from the dialog's display elements. Strings are read only inside the locale element
 * named after the application language. Each link becomes an HTML anchor, and those anchors are
 * substituted into the notification text as format arguments. Callers read results through the
 * list getters once parsing is done.
 */
package com.belviren.midas.notification;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.xml.SimpleXmlParser;
import com.belviren.core.internal.xml.XmlAttributes;
import com.belviren.midas.settings.MidasSettings;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedHashMap;

class NotificationPopUpParser extends SimpleXmlParser {

    private Boolean actionRequired;

    private Boolean exitOnDecline;

    private Integer version;

    private NotificationPopUp.Type type;

    private String title;

    private String notificationText;

    private String positiveButton;

    private String negativeButton;

    private String [] links;

    private String name;

    /**
     * size is the link count declared by the current LnkRes, and i is the next free slot in links.
     */
    private int size;

    private int i;

    private final String tosType = "TOS";

    private final String notificationType = "Notification";

    /**
     * Keyed by each StrRes name attribute; a fresh map replaces it at every Localized element, so
     * lookups see only the most recent Localized block.
     */
    private HashMap<String,String> strResources = new LinkedHashMap<String,String>();

    /**
     * True only between the start and end of the application-language locale element; StrRes,
     * LnkRes and link elements outside it are ignored.
     */
    private boolean localizedResources = false;

    private HashMap<String,String[]> lnkResources = new LinkedHashMap<String,String[]>();

    /**
     * The first %s takes the link's value attribute and the second its name, so value "terms" with
     * name "Terms" gives <a href="terms">Terms</a>.
     */
    private final String hrefBase = "<a href=\"%s\">%s</a>";

    private ArrayList<NotificationPopUp> notifications = new ArrayList<NotificationPopUp>();

    public NotificationPopUpParser() {
        super();
    }

    @Override
    public void onParseBegin(char[] xml){
        super.onParseBegin(xml);
    }

    @Override
    public void beginElement(int elementName, XmlAttributes attributes, char[] cdata, int startAttr) {
        // Clears the previous dialog's values so a dialog missing an element does not inherit one.
        if (ELEM_ALERT_DIALOG == elementName){
            type = null;
            version = null;
            title = null;
            notificationText = null;
            positiveButton = null;
            negativeButton = null;

            // Attributes
            exitOnDecline = attributes.lookup(ATTR_EXIT_ON_DECLINE).equals(
                    "true")
                    ? true : false;
            // Any value other than the exact string "true" gives false.
            actionRequired = attributes.lookup(ATTR_ACTION_REQUIRED).equals(
                    "true")
                    ? true : false;
        } else if (ELEM_TYPE == elementName){
            String t = String.valueOf(cdata);

            if (t.equals(tosType))
                type = NotificationPopUp.Type.TOS;

            else if(t.equals(notificationType))
                type = NotificationPopUp.Type.ALERT;
        } else if (ELEM_VERSION == elementName){
            // Integer.valueOf throws NumberFormatException when the cdata is not a decimal
            // integer.
            version = Integer.valueOf(String.valueOf(cdata));

        } else if (ELEM_LOCALIZED == elementName){
            strResources = new LinkedHashMap<String,String>();

        } else if (ELEM_LOCALE == elementName){
            localizedResources  = true;

        } else if (ELEM_STRRES == elementName && localizedResources == true){
            String key   = attributes.lookup(ATTR_NAME);
            String value = String.valueOf(cdata);
            strResources.put(key, value);

        } else if (ELEM_LNKRES == elementName && localizedResources == true){
            name = String.valueOf(attributes.lookup(ATTR_NAME));
            size = Integer.valueOf(attributes.lookup(ATTR_VAL));
            i = 0;
            // The declared count fixes the array length; slots never filled by a link element stay
            // null.
            links = new String[size];
        } else if (ELEM_LINK == elementName && localizedResources == true){
            Formatter f = new Formatter();
            String formatted = f.format(hrefBase,
                                        attributes.lookup(ATTR_VAL),
                                        attributes.lookup(ATTR_NAME)).toString();
            // Links past the declared count are dropped: value="2" with three link children keeps
            // the first two.
            if(i < size){
                links[i] = formatted;
                i++;
            }

        } else if (ELEM_TITLE == elementName){
                      // A strRes name with no matching StrRes gives a null title.
                      title = strResources.get(attributes.lookup(ATTR_STRRES));

        } else if (ELEM_NOTIFICATION_TEXT == elementName){
                      notificationText = strResources.get(attributes.lookup(ATTR_STRRES));

                      // lnkResources is never cleared, and an array is stored only when its LnkRes
                      // closes, so that LnkRes must end before the notificationText that names it.
                      String[] lnkRes = lnkResources.get(attributes.lookup(ATTR_LNKRES));
                      if(lnkRes != null && lnkRes.length > 0){
                          Formatter f = new Formatter();
                          // Anchors fill the text's %s slots in order: "Read %s and %s" with two
                          // anchors puts the first anchor in the first slot.
                          notificationText = f.format(notificationText, (Object[])lnkRes).toString();
                      }

        } else if (ELEM_POSITIVE_BUTTON == elementName){
                      positiveButton = strResources.get(attributes.lookup(ATTR_STRRES));

        } else if (ELEM_NEGATIVE_BUTTON == elementName){
                      negativeButton = strResources.get(attributes.lookup(ATTR_STRRES));
        }
    }

    @Override
    public void endElement(int elementName, int startAttr) {
        if (ELEM_ALERT_DIALOG == elementName) {
            if (!StringUtils.isNullOrWhiteSpace(notificationText) && type != null) {
                switch (type) {
                    default:
                        break;
                }
            }
        } else if (ELEM_LOCALE == elementName) {
            localizedResources  = false;
        } else if (ELEM_LNKRES == elementName && localizedResources == true){
            // A second LnkRes with the same name replaces the earlier array.
            lnkResources.put(name, links);
        }
    }

    @Override
    public void endDocument() {
        super.endDocument();

        for (NotificationPopUp n : notifications) {
        }
    }

    public ArrayList<NotificationPopUp> getNotifications() {
        return notifications;
    }

    public NotificationPopUp getFirstNotification(){
        // Returns null when the list is empty.
        return (notifications.size() > 0) ? notifications.get(0) : null;
    }

    /**
     * Java runs these initializers in textual order during construction, after the superclass
     * constructor; the returned ids are compared with == in the callbacks.
     */
    private final int ELEM_ALERT_DIALOG = registerElement("AlertDialog");
    private final int ELEM_TYPE = registerElement("type");
    private final int ELEM_VERSION = registerElement("version");

    private final int ELEM_LOCALIZED = registerElement("Localized");
    /**
     * The element name comes from the application language at construction, so an instance only
     * reads the locale block for the language set when it was created.
     */
    private final int ELEM_LOCALE = registerElement(MidasSettings.getLanguageApplication());

    private final int ELEM_STRRES = registerElement("StrRes");
    private final int ELEM_LNKRES = registerElement("LnkRes");

    private final int ELEM_TITLE = registerElement("title");
    private final int ELEM_NOTIFICATION_TEXT = registerElement("notificationText");
    private final int ELEM_POSITIVE_BUTTON = registerElement("positiveButtonText");
    private final int ELEM_NEGATIVE_BUTTON = registerElement("negativeButtonText");
    private final int ELEM_LINK = registerElement("link");

    private final int ATTR_EXIT_ON_DECLINE = registerAttribute("exitOnDecline");
    private final int ATTR_ACTION_REQUIRED = registerAttribute("actionRequired");

    private final int ATTR_NAME = registerAttribute("name");
    private final int ATTR_VAL  = registerAttribute("value");
    private final int ATTR_STRRES = registerAttribute("strRes");
    private final int ATTR_LNKRES = registerAttribute("lnkRes");
}
