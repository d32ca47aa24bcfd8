/*
 * Holds one email address with the type code set by the active contacts backend.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

public class Email {
	
	public String address;
	public Integer type;
	
	public Email(String address, Integer type) {
		this.address = address;
		this.type = type;
	}
}
