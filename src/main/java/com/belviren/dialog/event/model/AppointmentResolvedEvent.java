/*
 * Concrete event class that adds nothing to AppointmentResolvedEventBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class AppointmentResolvedEvent extends AppointmentResolvedEventBase
{
}
