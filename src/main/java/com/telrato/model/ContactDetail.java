package com.telrato.model;

import java.io.Serializable;

/**
 * A generic contact stored as a (value,type) pair.
 * 
 * 
 */
public final class ContactDetail implements Serializable {

	private String value = null;
	private String type = null;

	public ContactDetail() {
		super();
	}

	public ContactDetail(String value, String type) {
		super();
		this.value = value;
		this.type = type;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * True when value names one of the phone-like contact types, fax included.
	 */
	public final boolean isTelephone() {
		
		// The comparison runs against value, not type, so value must hold a ContactType name such
		// as "PRIVATE_PHONE". A null value throws NullPointerException. Fax and calling-code
		// entries count as telephones here.
		return ( (value.compareTo(ContactType.UNKNOWN_PHONE.toString()) == 0) 		||
				 (value.compareTo(ContactType.PRIVATE_PHONE.toString()) == 0) 		||
				 (value.compareTo(ContactType.PRIVATE_MOBILE.toString()) == 0) 		||
				 (value.compareTo(ContactType.PRIVATE_FAX.toString()) == 0) 		||
				 (value.compareTo(ContactType.BUSINESS_PHONE.toString()) == 0) 		||
				 (value.compareTo(ContactType.BUSINESS_MOBILE.toString()) == 0) 	||
				 (value.compareTo(ContactType.BUSINESS_FAX.toString()) == 0)		||
				 (value.compareTo(ContactType.DA_CALLS.toString()) == 0));
	}
	
	/**
	 * Same set as isTelephone but without the two fax types. A null value throws
	 * NullPointerException.
	 */
	public final boolean isVoice() {
		
		return ( (value.compareTo(ContactType.UNKNOWN_PHONE.toString()) == 0) 		||
				 (value.compareTo(ContactType.PRIVATE_PHONE.toString()) == 0) 		||
				 (value.compareTo(ContactType.PRIVATE_MOBILE.toString()) == 0) 		||
				 (value.compareTo(ContactType.BUSINESS_PHONE.toString()) == 0) 		||
				 (value.compareTo(ContactType.BUSINESS_MOBILE.toString()) == 0) 	||
				 (value.compareTo(ContactType.DA_CALLS.toString()) == 0));
	}
	
	/**
	 * True only for the private and business email types. A null value throws
	 * NullPointerException.
	 */
	public final boolean isEmail() {
    	return ( (value.compareTo(ContactType.PRIVATE_EMAIL.toString()) == 0) 		||
    			 (value.compareTo(ContactType.BUSINESS_EMAIL.toString()) == 0));	
	}
	
}
