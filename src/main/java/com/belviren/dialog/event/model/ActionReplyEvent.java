/*
 * Concrete event class that adds nothing to ActionReplyEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionReplyEvent extends ActionReplyEventBase
{
}
