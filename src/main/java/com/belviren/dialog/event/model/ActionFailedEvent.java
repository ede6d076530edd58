/*
 * Concrete event class that adds nothing to ActionFailedEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionFailedEvent extends ActionFailedEventBase
{
}
