/*
 * Concrete event class that adds nothing to ActionConfirmedEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionConfirmedEvent extends ActionConfirmedEventBase
{
}
