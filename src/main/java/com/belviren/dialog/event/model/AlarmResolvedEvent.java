/*
 * Concrete event class that adds nothing to AlarmResolvedEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class AlarmResolvedEvent extends AlarmResolvedEventBase
{
}
