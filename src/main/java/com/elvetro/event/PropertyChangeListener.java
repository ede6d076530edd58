package com.elvetro.event;

/**
 * Generic Tag for Property change listener
 */
public interface PropertyChangeListener
{
}
