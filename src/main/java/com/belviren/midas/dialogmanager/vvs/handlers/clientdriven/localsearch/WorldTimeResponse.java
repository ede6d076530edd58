/*
 * One parsed world-time reply; a non-null errorMessage marks a failed lookup.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.localsearch;

public class WorldTimeResponse {
    public String date;
    public String time;
    public String timezone;
    public float offset;
    public String errorMessage;
}
