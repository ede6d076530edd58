/*
 * Concrete class that adds nothing to AddressBase and inherits all of it.
 */
package com.belviren.dialog.event.model;

public class Address extends AddressBase
{
}
