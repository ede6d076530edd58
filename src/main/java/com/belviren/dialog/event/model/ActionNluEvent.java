/*
 * Concrete event class that adds nothing to ActionNluEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class ActionNluEvent extends ActionNluEventBase
{
}
