/*
 * Concrete event class that adds nothing to ChoiceSelectedEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ChoiceSelectedEvent extends ChoiceSelectedEventBase
{
}
