/*
 * Base for pop-ups that holds display data and two behaviour flags, all set once in the
 * constructor and exposed only through getters. Subclasses implement accept, decline and
 * isAccepted, and so decide where acceptance is stored. The four text getters return an empty
 * string in place of null, so callers can test or display them without null checks. toString
 * assembles every field into one line for logging.
 */
package com.belviren.midas.notification;

public abstract class NotificationPopUp{

    private Type type;

    private int version;

    private boolean exitOnDecline;

    private boolean actionRequired;

    private String title;

    private String notificationText;

    private String negativeButton;

    private String positiveButton;

    public NotificationPopUp (Type type, int version, String title, String notificationText, String negativeButton,
                              String positiveButton, boolean exitOnDecline, boolean actionRequired) {
        this.type = type;
        this.version = version;
        this.title = title;
        this.notificationText = notificationText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.exitOnDecline = exitOnDecline;
        this.actionRequired = actionRequired;
    }

    public Type getType(){
        return this.type;
    }

    public int getVersion(){
        return version;
    }

    public boolean exitOnDecline() {
        return exitOnDecline;
    }

    public boolean actionRequired(){
        return actionRequired;
    }

    public String getTitle() {
        // A pop-up built with a null title reports an empty title here, and "Title=" with nothing
        // after it in toString.
        return (title != null ?title : "");
    }

    public String getNotificationText() {
        return (notificationText != null ? notificationText : "");
    }

    public String getPositiveButton() {
        return (positiveButton != null ? positiveButton : "");
    }

    public String getNegativeButton() {
        return (negativeButton != null ? negativeButton : "");
    }

    public abstract void accept();

    public abstract void decline();

    public abstract boolean isAccepted();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The getters are public and overridable. If one throws, the catch still lets the part
        // built so far be returned.
        try {
            sb.append("Type=");
            sb.append(this.getType());
            sb.append("; Action required=");
            sb.append(this.actionRequired());
            sb.append("; Exit on decline=");
            sb.append(this.exitOnDecline());
            sb.append("; Version=");
            sb.append(this.getVersion());
            sb.append("; Title=");
            sb.append(this.getTitle());
            sb.append("; Notification text=");
            sb.append(this.getNotificationText());
            sb.append("; Negative button text=");
            sb.append(this.getNegativeButton());
            sb.append("; Positive button text=");
            sb.append(this.getPositiveButton());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Kind of pop-up. It is fixed at construction and used by containers and factories to choose
     * handling.
     */
    public enum Type {

        INFORMATION,
        DISCLAIMER,
        TOS,
        ALERT;
    }
}
