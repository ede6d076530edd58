/*
 * Registers a BelvirenMBeanDecorator with the JVM's platform MBean server under a name built from
 * its hierarchy location and MBean name. Any MBean already registered under that name is replaced.
 * The single static method reports every failure by logging a warning and returning false instead
 * of throwing.
 */
package com.belviren.common.util;

import com.belviren.common.log4j.VLogger;

import java.lang.management.ManagementFactory;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * Tool for registering Belviren MBean objects to a Platform MBean Server
 * 
 * Example:
 * 
	public static void main(String[] args) {		
		QuoteManager myMgr = new QuoteManager();
		BelvirenMBeanUtil.registerMBean(myMgr);
		
		...
	}
 *
 */
public class BelvirenMBeanUtil {
    private static final VLogger logger = VLogger.getLogger(BelvirenMBeanUtil.class);
    
    /**
     * A private constructor keeps this static-only class from being instantiated.
     */
    private BelvirenMBeanUtil() {
	}
    
    /**
     * Register a clean/new MBean instance, replacing any registered under the same name.
     */
    public static boolean registerMBean(BelvirenMBeanDecorator registerMe) {
        boolean rv = false;
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // The name has the form "domain:type=name". For example, location "com.belviren" and name
        // "QuoteManager" give "com.belviren:type=QuoteManager".
        String nameForObject = registerMe.getLocationInHierarchy() + ":" + "type=" +registerMe.getMBeanName();
        ObjectName objName;
        try {
        	objName = new ObjectName(nameForObject);
        } catch (MalformedObjectNameException e) {
        	logger.warn("The MBean's object name was malformed \""+nameForObject+"\"");
        	// rv is still false here, so a malformed name returns false before anything is
        	// unregistered.
        	return rv;
        }
        
        try {
    		// Unregistering first lets a new instance replace an old one rather than fail with
    		// InstanceAlreadyExistsException.
    		if(mbs.isRegistered(objName)==true) {
    			mbs.unregisterMBean(objName);
    		}
        } catch (InstanceNotFoundException e) {
        	// This is reached if the name is unregistered elsewhere between the isRegistered check
        	// and this call.
        	logger.warn("Got an InstanceNotFound exception when trying to unregister MBean " + registerMe.getMBeanName());
        	return rv;
        } catch (MBeanRegistrationException e) {
        	logger.warn("Got an MBeanRegistration exception when trying to unregister MBean " + registerMe.getMBeanName());
        	return rv;
        }
        try {
    		mbs.registerMBean(registerMe, objName);
    		// rv becomes true only after registration succeeds.
    		rv = true;            
        } catch (NotCompliantMBeanException e) {
        	logger.warn("Got an NotCompliantMBeanException when trying to register MBean " + registerMe.getMBeanName());
        } catch (InstanceAlreadyExistsException e) {
        	// This can still happen if another registration claims the name between the unregister
        	// above and this call.
        	logger.warn("Got an InstanceAlreadyExistsException when trying to register its MBean" + registerMe.getMBeanName());
        } catch (MBeanRegistrationException e) {
        	logger.warn("Got an MBeanRegistration exception when trying to register MBean" + registerMe.getMBeanName());
        }
        return rv;
    }       
}
