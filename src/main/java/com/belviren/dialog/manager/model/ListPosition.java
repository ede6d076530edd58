/*
 * Mutable start and end indexes of one displayed page of a list; the end is exclusive, as
 * FormManager passes both to subList.
 */
package com.belviren.dialog.manager.model;

public class ListPosition {

    private int start;
    private int end;

    public ListPosition(int start, int end) {
        super();
        this.start = start;
        this.end = end;
    }

    /**
     * Parses "start,end"; returns null if the string is null or not two values.
     */
    public static ListPosition parse(String string) {
        if (string != null) {
            // Trailing empty parts are dropped by split, so "5," gives null; a non-numeric part
            // throws NumberFormatException.
            String[] values = string.split(",");
            if (values.length == 2) {
                return new ListPosition(
                        Integer.parseInt(values[0]), Integer.parseInt(values[1]));
            }
        }
        return null;
    }

    public int getStartIndex() {
        return start;
    }

    public int getEndIndex() {
        return end;
    }

    public void setStartIndex(int start) {
        this.start = start;
    }

    public void setEndIndex(int end) {
        this.end = end;
    }

    public boolean isValid(int size) {
        // For size 10, position 5,10 is valid and 10,10 is not.
        return start < size && end <= size;
    }

}
