/*
 * Concrete event class that adds nothing to ActionSafeReaderButtonEventBase and inherits all of
 * it.
 */
package com.belviren.dialog.event.model;

public class ActionSafeReaderButtonEvent extends ActionSafeReaderButtonEventBase
{
}
