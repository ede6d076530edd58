/*
 * Concrete event class that adds nothing to ActionCancelledEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionCancelledEvent extends ActionCancelledEventBase
{
}
