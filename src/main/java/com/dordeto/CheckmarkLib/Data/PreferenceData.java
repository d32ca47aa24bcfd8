/*
 * Holds one preference's key, its default value as a string, and which of the three type codes it
 * uses.
 */
package com.dordeto.CheckmarkLib.Data;

public class PreferenceData {
	public static final int PREFERENCEDATATYPE_STRING = 0;
	public static final int PREFERENCEDATATYPE_LONG = 1;
	public static final int PREFERENCEDATATYPE_BOOLEAN = 2;
	public String mName;
	public String mDefaultValue;
	public int mType;
}
