/*
 * Declares the management operations that read and change the XML packing flag.
 */
package com.belviren.dialog.jmx;

public interface DialogStateControlMBean
{

    public String setUseXml(boolean useXml);
    public boolean isUseXml();

}
