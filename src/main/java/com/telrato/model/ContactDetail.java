package com.telrato.model;

import java.io.Serializable;

/**
 * A generic contact stored as a (type,value) pair.
 * 
 * 
 */
public final class ContactDetail implements Serializable {

	private String type = null;
	private String value = null;

	public ContactDetail() {
		super();
	}

	public ContactDetail(String type, String value) {
		super();
		this.type = type;
		this.value = value;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * True when type names one of the phone-like contact types, fax included.
	 */
	public final boolean isTelephone() {
		
		// A null type throws NullPointerException. Fax and DA call entries count as telephones here.
		return ( (type.compareTo(ContactType.UNKNOWN_PHONE.toString()) == 0) 		||
				 (type.compareTo(ContactType.PRIVATE_PHONE.toString()) == 0) 		||
				 (type.compareTo(ContactType.PRIVATE_MOBILE.toString()) == 0) 		||
				 (type.compareTo(ContactType.PRIVATE_FAX.toString()) == 0) 		||
				 (type.compareTo(ContactType.BUSINESS_PHONE.toString()) == 0) 		||
				 (type.compareTo(ContactType.BUSINESS_MOBILE.toString()) == 0) 	||
				 (type.compareTo(ContactType.BUSINESS_FAX.toString()) == 0)		||
				 (type.compareTo(ContactType.DA_CALLS.toString()) == 0));
	}
	
	/**
	 * Same set as isTelephone but without the two fax types. A null type throws
	 * NullPointerException.
	 */
	public final boolean isVoice() {
		
		return ( (type.compareTo(ContactType.UNKNOWN_PHONE.toString()) == 0) 		||
				 (type.compareTo(ContactType.PRIVATE_PHONE.toString()) == 0) 		||
				 (type.compareTo(ContactType.PRIVATE_MOBILE.toString()) == 0) 		||
				 (type.compareTo(ContactType.BUSINESS_PHONE.toString()) == 0) 		||
				 (type.compareTo(ContactType.BUSINESS_MOBILE.toString()) == 0) 	||
				 (type.compareTo(ContactType.DA_CALLS.toString()) == 0));
	}
	
	/**
	 * True only for the private and business email types. A null type throws
	 * NullPointerException.
	 */
	public final boolean isEmail() {
    	return ( (type.compareTo(ContactType.PRIVATE_EMAIL.toString()) == 0) 		||
    			 (type.compareTo(ContactType.BUSINESS_EMAIL.toString()) == 0));	
	}
	
}
