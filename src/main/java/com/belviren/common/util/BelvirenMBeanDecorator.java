package com.belviren.common.util;

/**
 * Provides the methods required to implement an interface for a BelvirenMBean and registering an Mbean
 * 
 * Example:
 * 
	public class QuoteManager implements QuoteManagerMXBean {

	   public QuoteManager() {
	      BelvirenMBeanUtil.registerMBean(this);
	   }
 *
 */
public interface BelvirenMBeanDecorator {
	String getLocationInHierarchy();
	String getMBeanName();
}
