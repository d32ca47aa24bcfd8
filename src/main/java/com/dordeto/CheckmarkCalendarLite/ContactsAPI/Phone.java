/*
 * Holds one phone number with the type code set by the active contacts backend.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

public class Phone {
	
	public String number;
	public Integer type;
	
	public Phone(String number, Integer type) {
		this.number = number;
		this.type = type;
	}
}
