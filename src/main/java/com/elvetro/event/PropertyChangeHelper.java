package com.elvetro.event;

import com.elvetro.util.HashVector;

public class PropertyChangeHelper
{
	private HashVector ivListeners = new HashVector();
	
	/**
	 * Adds a listener to event
	 */
	public void addPropertyChangeListener(PropertyChangeListener lis)
	{
		ivListeners.put(lis, lis);
	}
	/**
	 * removes a listener from event
	 */
 	public void removePropertyChangeListener(PropertyChangeListener lis)
	{
		ivListeners.remove(lis);
	}
}
