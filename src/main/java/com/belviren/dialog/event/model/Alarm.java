/*
 * Concrete class that adds nothing to AlarmBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class Alarm extends AlarmBase
{
}
