/*
 * Abstract model of a pop-up: its kind, version, title, text, button labels and two behaviour
 * flags, fixed at construction. Subclasses supply the acceptance state through isAccepted, accept
 * and decline. The text getters turn null into an empty string, so callers and toString never see
 * null text. NotificationPopUpContainer uses the version as the acceptance key for alerts and
 * compares it numerically for terms-of-service pop-ups.
 */
package com.belviren.core.internal.notification;

public abstract class NotificationPopUp {
    /**
     * Different types of alert:
     * ALERT - regular notifications alerts
     * DISCLAIMER - disclaimer alert
     * TOS - terms of service alert
     */
    public static enum Type {
        DISCLAIMER,
        TOS,
        ALERT
    }
    private Type type;
    /**
     * Integer version; for terms of service a higher value than the stored accepted version means
     * the pop-up must be shown again.
     */
    private int version;
    private String title;
    private String notificationText;
    private String positiveButton;
    private String negativeButton;
    private boolean exitOnDecline;
    private boolean actionRequired;


    /**
     * Parameter order puts negativeButton before positiveButton, so callers must pass the negative
     * label first or the labels end up swapped.
     */
    public NotificationPopUp(Type type, int version, String title, String notificationText,
                             String negativeButton, String positiveButton,
                             boolean exitOnDecline, boolean actionRequired) {
        this.type = type;
        this.version = version;
        this.title = title;
        this.notificationText = notificationText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.exitOnDecline = exitOnDecline;
        this.actionRequired = actionRequired;
    }

    public Type getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public abstract boolean isAccepted();

    public abstract void accept();

    public abstract void decline();

    public boolean exitOnDecline() {
        return exitOnDecline;
    }

    public boolean actionRequired() {
        return actionRequired;
    }

    /**
     * Each text getter returns "" for a null field, so a pop-up without a title still renders and
     * concatenates safely.
     */
    public String getTitle() {
        return (title != null)?title:"";
    }

    public String getNotificationText() {
        return (notificationText != null)?notificationText:"";
    }

    public String getPositiveButton() {
        return (positiveButton != null)?positiveButton:"";
    }

    public String getNegativeButton() {
        return (negativeButton != null)?negativeButton:"";
    }

    /**
     * Builds one semicolon-separated line of all fields, for example "Type=TOS; Action
     * required=true; Exit on decline=false; Version=2; ...". If an exception occurs, its stack
     * trace is printed and whatever was appended so far is returned.
     */
    @Override
    public String toString() {
        StringBuilder stringData = new StringBuilder();
        try {
            stringData.append("Type=").append(getType());
            stringData.append("; Action required=").append(actionRequired());
            stringData.append("; Exit on decline=").append(exitOnDecline());
            stringData.append("; Version=").append(getVersion());
            stringData.append("; Title=").append(getTitle());
            stringData.append("; Notification text=").append(getNotificationText());
            stringData.append("; Negative button text=").append(getNegativeButton());
            stringData.append("; Positive button text=").append(getPositiveButton());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringData.toString();
    }
}
