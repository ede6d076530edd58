/*
 * Concrete event class that adds nothing to ActionForwardEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionForwardEvent extends ActionForwardEventBase
{
}
