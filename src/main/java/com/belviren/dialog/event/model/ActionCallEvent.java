/*
 * Concrete event class that adds nothing to ActionCallEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionCallEvent extends ActionCallEventBase
{
}
