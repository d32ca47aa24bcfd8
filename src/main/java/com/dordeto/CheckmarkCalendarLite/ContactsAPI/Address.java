/*
 * Stores a contact address either as one preformatted string or as separate fields. toString uses
 * the preformatted form whenever it is non-empty.
 */
package com.dordeto.CheckmarkCalendarLite.ContactsAPI;

public class Address {

	// For those apps which uses the formatted address
	public String asString = "";

	// For those apps which uses separated address fields
	public String mPOBox = null;
	public String mStreet = null;
	public String mCity = null;
	public String mState = null;
	public String mPostal = null;
	public String mCountry = null;
	public Integer mType = null;

	public Address(String formattedAddress, Integer type) {
		this.asString = formattedAddress;
		this.mType = type;
	}

	public Address(String POBox, String Street, String City, String State, String Postal, String Country, Integer Type) {
		this.mPOBox = POBox;
		this.mStreet = Street;
		this.mCity = City;
		this.mState = State;
		this.mPostal = Postal;
		this.mCountry = Country;
		this.mType = Type;
	}

	@Override
	public String toString() {
		// The field-based constructor leaves asString empty, so its output is built from the
		// non-null fields. City "Avon", state "CT" and postal "06001" give "Avon, CT 06001 ", with
		// a trailing space when there is no country.
		String addr = "";
		if (asString.length() > 0) {
			addr = asString;
		}
		else {
			if (mPOBox != null) {
				addr += mPOBox + " ";
			}
			if (mStreet != null) {
				addr += mStreet + " ";
			}
			if (mCity != null) {
				addr += mCity + ", ";
			}
			if (mState != null) {
				addr += mState + " ";
			}
			if (mPostal != null) {
				addr += mPostal + " ";
			}
			if (mCountry != null) {
				addr += mCountry;
			}
		}
		return addr;
	}
}
