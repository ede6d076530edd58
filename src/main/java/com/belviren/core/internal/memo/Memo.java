package com.belviren.core.internal.memo;

/**
 * A memo of the memo application: its id, title, content, plain text and date.
 */
public class Memo {
    private int id;
    private String title;
    private String content;
    private String text;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The name the memo is shown or spoken by: its title, or its text where it has no title and textIfNoTitle. */
    public String getMemoName(boolean textIfNoTitle) {
        if ((title == null || title.trim().length() == 0) && textIfNoTitle) {
            return text;
        }
        return title;
    }
}
