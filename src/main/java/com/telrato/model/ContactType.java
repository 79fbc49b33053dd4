/*
 * Enumerates contact kinds, each bound to an int code. With no toString override, ContactDetail
 * and Subscriber match type strings against constant names such as "PRIVATE_PHONE", not against
 * the codes.
 */
package com.telrato.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A generic contact info type.
 * 
 */
public enum ContactType {

		UNKNOWN (0),
		UNKNOWN_PHONE (1),
    	PRIVATE_PHONE (100),
    	PRIVATE_MOBILE (101),
    	PRIVATE_FAX (102),
    	PRIVATE_EMAIL (103),
    	PRIVATE_URL (104),
    	BUSINESS_PHONE (200),
    	BUSINESS_MOBILE (201),
    	BUSINESS_FAX (202),
    	BUSINESS_EMAIL (203),
    	BUSINESS_URL (204),
    	CALLING_CODES (300),
    	DA_CALLS ( 301 );
	
    private int code;
    
    /**
     * Filled once by the static block below, mapping each code boxed to Integer to its constant;
     * the fourteen codes all differ, so no entry is replaced.
     */
    private static final Map codeLookup = new HashMap();
    static {
        for (ContactType s : EnumSet.allOf(ContactType.class))
             codeLookup.put(s.code, s);
    }

    ContactType( int code ) {
        this.code = code;
    }

}
