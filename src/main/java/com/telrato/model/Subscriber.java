/*
 * Groups one subscriber's persons, phone contacts and addresses, plus a fallback name, in lists
 * that static helpers create on the first add. Reading helpers accept a null subscriber and work
 * from the first element of a list. The first address serves as primary for the address line and
 * its single parts, and the first person goes to PersonName's formatters. Phone helpers scan the
 * list by ContactDetail type, and the derived strings come back as null rather than empty.
 */
package com.telrato.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A subscriber with its persons, phones and addresses.
 * 
 * 
 */
public final class Subscriber implements Serializable {

	/**
	 * The lists stay null until the matching add method runs, which is why each reader checks for
	 * null and for size before taking element 0.
	 */
	private String label = null;
	private String fallbackName = null;
	private String clientGuid = null;
	private List persons = null;
	private List phones = null;
	private List addresses = null;
	private List extras = null;
	private String fields = null;
	
    /**
     * Returns null for a null subscriber, a null list or an empty list; otherwise returns element
     * 0 cast to PersonName.
     */
    public static PersonName getFirstPerson(Subscriber subscriber) {
        PersonName personName = null;
        if ( subscriber != null && 
             subscriber.persons != null &&
             subscriber.persons.size() > 0 ) {
            personName = (PersonName) subscriber.persons.get(0);
        }
        return personName;
    }
    
    /**
     * Requires a non-null subscriber; addPhone and addAddress follow the same create-then-append
     * pattern.
     */
    public static void addPerson(Subscriber subscriber, PersonName personName) {
        if ( subscriber.persons == null ) {
            subscriber.persons = new ArrayList();
        }
        subscriber.persons.add(personName);
    }
    
    /**
     * A null phone can be added; getVoiceNumber and getSecondUnknownPhone then throw
     * NullPointerException when they reach it.
     */
    public static void addPhone(Subscriber subscriber, ContactDetail phone) {
        if ( subscriber.phones == null ) {
        	subscriber.phones = new ArrayList();
        }
        subscriber.phones.add(phone);
    }

    public static void addAddress(Subscriber subscriber, Address address) {
        if ( subscriber.addresses == null ) {
        	subscriber.addresses = new ArrayList();
        }
        subscriber.addresses.add(address);
    }
    
    /**
     * Returns the first phone whatever its type, unlike getVoiceNumber, which filters by type.
     */
    public static ContactDetail getFirstPhone(Subscriber subscriber) {
        ContactDetail phone = null;
        if ( subscriber != null && 
             subscriber.phones != null &&
             subscriber.phones.size() > 0 ) {
            phone = (ContactDetail) subscriber.phones.get(0);
        }
        return phone;
    }

    //gets as primary address the first address in addresses list, or null if there is none
    private static Address getPrimaryAddress(Subscriber subscriber) {
        Address address = null;
        if ( subscriber != null && 
             subscriber.addresses != null &&
             subscriber.addresses.size() > 0 ) {
            address = (Address) subscriber.addresses.get(0);
        }
        return address;
    }
    
    //formats primary address, if empty then the fallback name is used
    public static String formatAddressLine(Subscriber subscriber) {
        // Joins house number, street, city and zip code in that order with single spaces, skipping
        // empty parts: "12", "Main St", null and "1000" give "12 Main St 1000".
        Address primaryAddress = getPrimaryAddress(subscriber);
    	
    	String addressLine = "";
        if ( primaryAddress != null ) {
        	
            if ( primaryAddress.getHouseNumber() != null && primaryAddress.getHouseNumber().length() > 0 ) {
                if ( addressLine.length() > 0 ) addressLine += " ";
                addressLine += primaryAddress.getHouseNumber();
            }
            if ( primaryAddress.getStreet() != null && primaryAddress.getStreet().length() > 0 ) {
                if ( addressLine.length() > 0 ) addressLine += " ";
                addressLine += primaryAddress.getStreet();
            }        
            if ( primaryAddress.getCity() != null && primaryAddress.getCity().length() > 0 ) {
                if ( addressLine.length() > 0 ) addressLine += " ";
                addressLine += primaryAddress.getCity();
            }        
            if ( primaryAddress.getZipCode() != null && primaryAddress.getZipCode().length() > 0 ) {
                if ( addressLine.length() > 0 ) addressLine += " ";
                addressLine += primaryAddress.getZipCode();
            }
        } 
        
        // The fallback name is used only when the primary address is missing or all four of its
        // parts are empty; any non-empty part suppresses it.
        if ( addressLine.length() == 0 &&
        	 subscriber != null && subscriber.fallbackName != null && 
        	 subscriber.fallbackName.length() > 0 ) {
        	addressLine = subscriber.fallbackName;            
        }
        
        // An empty result becomes null, as it always does for a null subscriber.
        return ( addressLine.length() > 0 ? addressLine : null );
      }
    
    /**
     * This getter and the three below read one part of the primary address only, never the other
     * addresses, and return null for a missing or empty part.
     */
    public static String getHouseNumber (Subscriber subscriber) {
    	String houseNumber = "";
    	Address primaryAddress = getPrimaryAddress(subscriber);
 
        if ( primaryAddress != null && 
        	 primaryAddress.getHouseNumber() != null && 
        	 primaryAddress.getHouseNumber().length() > 0 ) {
        	houseNumber = primaryAddress.getHouseNumber();
        }
        
        return ( houseNumber.length() > 0 ? houseNumber : null );
    }

    public static String getStreet (Subscriber subscriber) {
    	String street = "";
    	Address primaryAddress = getPrimaryAddress(subscriber);
    	
        if ( primaryAddress != null && 
        	 primaryAddress.getStreet() != null && 
        	 primaryAddress.getStreet().length() > 0 ) {
        		street = primaryAddress.getStreet();
        }
        
        return ( street.length() > 0 ? street : null );        
    }

    public static String getZipCode (Subscriber subscriber) {
    	String zipCode = "";
    	Address primaryAddress = getPrimaryAddress(subscriber);
    	
        if ( primaryAddress != null && 
        	 primaryAddress.getZipCode() != null && 
        	 primaryAddress.getZipCode().length() > 0 ) {
        		zipCode = primaryAddress.getZipCode();
        }
        
        return ( zipCode.length() > 0 ? zipCode : null );        
    }

    public static String getCity (Subscriber subscriber) {
    	String city = "";
    	Address primaryAddress = getPrimaryAddress(subscriber);
    	
        if ( primaryAddress != null && 
        	 primaryAddress.getCity() != null && 
        	 primaryAddress.getCity().length() > 0 ) {
        		city = primaryAddress.getCity();
        }
        
        return ( city.length() > 0 ? city : null );
    }

    //gets formatted full name of the first person
    public static String getPersonFullName( Subscriber subscriber ) {
        // Full name of the first person, e.g. "Ann Lee"; null when there is no person or both
        // names are empty.
        return PersonName.formatFullName( Subscriber.getFirstPerson(subscriber) );
    }
    
    /**
     * Returns null for a null subscriber, for no persons or for an empty middle name.
     */
    public static String getPersonMiddleName( Subscriber subscriber ) {
        return PersonName.extractMiddleName( getFirstPerson(subscriber) );
    }
    
    //gets formatted titled name of the first person
    public static String getPersonTitledName( Subscriber subscriber ) {
        return PersonName.formatTitledName( Subscriber.getFirstPerson(subscriber) );
    }
    
    //gets formatted display name
    public static String getPersonDisplayName( Subscriber subscriber ) {
        return PersonName.formatDisplayName( Subscriber.getFirstPerson(subscriber) );
    }
    
    /**
     * Returns the value of the first voice entry. A null element or null type throws
     * NullPointerException.
     */
    public static String getVoiceNumber( Subscriber subscriber ) {
        ContactDetail voice = null;
        if ( subscriber != null && subscriber.phones != null ) {
        	Iterator itr = subscriber.phones.iterator();
        	while ( itr.hasNext()) {
        		ContactDetail tmp = (ContactDetail) itr.next();
        		// Breaking at the first voice match means an empty or null value there gives null
        		// even when a later voice entry has a number: fax "1", private phone "" and
        		// business phone "2" give null.
        		if (tmp.isVoice()) {
        			voice = tmp;
        			break;
        		}
        	}
        }
        return ( voice != null && voice.getValue() != null && voice.getValue().length() > 0 ? voice.getValue() : null );
    }
    
    /**
     * Counts UNKNOWN_PHONE entries and, only when there are exactly two, returns the element at
     * index 1 of the whole list. That element is not necessarily the second unknown phone. A null
     * type throws NullPointerException.
     */
    public static ContactDetail getSecondUnknownPhone( Subscriber subscriber ) {
        ContactDetail phone = null;
        if ( subscriber != null && subscriber.phones != null ) {
        	int cnt = 0;
        	Iterator itr = subscriber.phones.iterator();
        	while ( itr.hasNext()) {
        		ContactDetail tmp = (ContactDetail) itr.next();
        		String type = tmp.getType();
        		// Compared against the constant name "UNKNOWN_PHONE", so a type stored as the code
        		// text "1" is not counted.
        		if (type.equals(ContactType.UNKNOWN_PHONE.toString())){
        			cnt++;        		
        		}
        	}
        	
        	// One or three unknown phones give null; with types UNKNOWN_PHONE, PRIVATE_PHONE,
        	// UNKNOWN_PHONE, the PRIVATE_PHONE entry is returned.
        	if ( cnt == 2 ) {
        		phone = (ContactDetail) subscriber.phones.get(1);
        	}
        }
        return phone;
    }
    
    /**
     * True only when the formatted address line, which may be the fallback name, equals the value
     * of the first phone exactly.
     */
    public static boolean isAddressSameAsFirstPhone(Subscriber subscriber) {
    	
    	if (subscriber != null) {
	        // With no address, fallback name "555 1234" and first phone value "555 1234", the
	        // method returns true.
	        String addressLine = Subscriber.formatAddressLine(subscriber);
	 
	        String phone = null;
	        ContactDetail contactDetail =  Subscriber.getFirstPhone(subscriber);
	        if ( contactDetail != null && contactDetail.getValue() != null && contactDetail.getValue().length() > 0 ) {
	        	phone = contactDetail.getValue();
	        }
	        
	        // compareTo equal to zero is an exact, case-sensitive match; a null address line or an
	        // empty phone value gives false.
	        if (addressLine != null && phone != null) {
	        	if (addressLine.compareTo(phone) == 0)
	        		return true;
	        }
    	}
        
    	return false;
    }
    
   	
	public final String getFallbackName() {
		return fallbackName;
	}
	
	public final void setFallbackName(String fallbackName) {
		this.fallbackName = fallbackName;
	}

	public final List getPersons() {
		return persons;
	}
	
	public final void setClientGuid(String clientGuid) {
		this.clientGuid = clientGuid;
	}
	
	public final List getPhones() {
		return phones;
	}

    public final void setFields(String fields) {
        this.fields = fields;
    }

    public final String getFields() {
        return fields;
    }

}
