/*
 * Exposes the dialog context's static XML packing flag as a management bean. A single private
 * instance is registered through initializeMBean, and the location and bean name methods return
 * the fixed strings this bean reports for itself.
 */
package com.belviren.dialog.jmx;

import com.belviren.common.util.BelvirenMBeanDecorator;
import com.belviren.common.util.BelvirenMBeanUtil;
import com.belviren.dialog.DMContext;

public class DialogStateControl implements BelvirenMBeanDecorator, DialogStateControlMBean
{

    private static boolean beanInitialized = false;

    private DialogStateControl() { }
    private static final DialogStateControl SINGLETON = new DialogStateControl();


    public String setUseXml(boolean useXml)
    {
        DMContext.setPackXml(useXml);
        return "UseXml is now " + DMContext.isPackXml();
    }

    public boolean isUseXml()
    {
        return DMContext.isPackXml();
    }

    public String getLocationInHierarchy()
    {
        return "com.belviren.dialog";
    }

    public String getMBeanName()
    {
        return "DialogState";
    }


    /**
     * Registers the MBean with the MBean server
     */
    public static synchronized void initializeMBean()
    {
        // The flag is read and set inside the synchronized method, so repeated or concurrent calls
        // register the singleton at most once.
        if (!beanInitialized)
        {
            BelvirenMBeanUtil.registerMBean(SINGLETON);
            beanInitialized = true;
        }
    }

}
