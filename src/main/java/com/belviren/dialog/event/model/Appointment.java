/*
 * Concrete class that adds nothing to AppointmentBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class Appointment extends AppointmentBase
{
}
