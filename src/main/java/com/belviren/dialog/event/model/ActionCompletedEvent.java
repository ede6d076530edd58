/*
 * Concrete event class that adds nothing to ActionCompletedEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionCompletedEvent extends ActionCompletedEventBase
{
}
