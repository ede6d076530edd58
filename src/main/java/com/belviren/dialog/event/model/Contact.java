/*
 * Concrete class that adds nothing to ContactBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class Contact extends ContactBase
{
}
