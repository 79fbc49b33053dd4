/*
 * Defines a fixed set of status constants, each pairing a human-readable message with an int code.
 * Each constant's constructor registers it in two static maps, one keyed by message and one by
 * code, so the maps fill in declaration order as the class initializes. toString yields only the
 * message, and ProvisioningResponse uses OK as its default status.
 */
package com.telrato.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Error codes.
 * 
 */

public final class ErrorCode implements Serializable {
	
    // must be initialized before the constants below, whose constructors register into them
    static final HashMap messageLookup = new HashMap();
    /**
     * Keyed by the code boxed to Integer; every code below is distinct, so each constant keeps its
     * own entry here.
     */
    static final HashMap codeLookup = new HashMap();
    
    /**
     * Codes 0 and 1 are the general outcomes; the rest fall into groups by hundreds.
     */
    public static final ErrorCode OK = new ErrorCode("OK", 0);
    public static final ErrorCode UNKNOWN = new ErrorCode("Unknown", 1);
    
    /**
     * Codes 100 to 114 cover provisioning and the client, user and device lookups it involves.
     */
    public static final ErrorCode PROVISIONING_EXCEPTION = new ErrorCode("Provisioning exception", 100);
    public static final ErrorCode PROVISIONING_ACTION_INVALID = new ErrorCode("Provisioning action not valide", 101);
    public static final ErrorCode PROVISIONING_TYPE_INVALID = new ErrorCode("Provisioning type not valide", 102);
    public static final ErrorCode PROVISIONING_SOURCE_INVALID = new ErrorCode("Provisioning source not valide", 103);
    public static final ErrorCode PROVISIONING_PREINSTALL_GUID_INVALID = new ErrorCode("Provisioning preinstall guid invalid", 104);
    public static final ErrorCode PROVISIONING_COMBINATION_NOT_FOUND = new ErrorCode("Provisioning combination not found", 105);
    public static final ErrorCode PROVISIONING_NOT_ACTIVE = new ErrorCode("Provisioning found but not active", 106);
    public static final ErrorCode CLIENT_NOT_FOUND = new ErrorCode("Could not find client", 107);
    public static final ErrorCode USER_NOT_FOUND_FOR_CLIENT = new ErrorCode("Could not find user for this client", 108);
    public static final ErrorCode USER_NOT_ACTIVE = new ErrorCode("User not active", 109);
    public static final ErrorCode DEVICE_NOT_FOUND = new ErrorCode("Device not found for this user agent", 110);
    public static final ErrorCode DEVICE_GROUP_NOT_FOUND = new ErrorCode("Device GROUP not found for this user agent", 111);
    public static final ErrorCode MISSING_PHONE_NUMBER_WEB = new ErrorCode("Missing phone number in WEB provisioning", 112);
    public static final ErrorCode WAP_PUSH_CLIENT_ALREADY_ACTIVATED = new ErrorCode("Wap Push, client guid already activated", 113);
    public static final ErrorCode IP_COUNTRY_CONVERSION_FAILED = new ErrorCode("Could not convert ip address to country", 114);
    /**
     * SMS sending failures sit apart at 150 to 152.
     */
    public static final ErrorCode SMS_PROVIDER_NOT_SPECIFIED = new ErrorCode("Sms provider not specified", 150);
    public static final ErrorCode CLICKATELL_FAILURE = new ErrorCode("Clickatell failure", 151);
    public static final ErrorCode SMS_PROVIDER_FAILURE = new ErrorCode("Sms provider failure", 152);
    
    /**
     * Client codes run 400 to 404, then 410 to 412, leaving 405 to 409 unassigned.
     */
    public static final ErrorCode CLIENT_GUID_INVALID = new ErrorCode("Client guid not valide", 400);
    public static final ErrorCode CLIENT_GROUP_INVALID = new ErrorCode("Client group not valide", 401);
    public static final ErrorCode CLIENT_REGISTRATION_FAILED = new ErrorCode("Register client failed", 402);
    public static final ErrorCode CLIENT_CONFIGURATION_FAILED = new ErrorCode("Failed getting client configuration", 403);
    public static final ErrorCode CLIENT_UPDATE = new ErrorCode("Client update", 404);
    public static final ErrorCode CLIENT_NOT_ACTIVE = new ErrorCode("Client not active", 410);
    /**
     * Shares the message "User not active" with USER_NOT_ACTIVE, so in messageLookup this later
     * constant replaces the earlier one, while codeLookup keeps both under 109 and 411.
     */
    public static final ErrorCode USER_NOT_ACTIVE_FOR_CLIENT = new ErrorCode("User not active", 411);
    public static final ErrorCode CLIENT_NO_FB_ID = new ErrorCode("Client no FB ID", 412);
    
    /**
     * The two lock mismatch codes, 420 and 421, name the same pair in opposite order.
     */
    public static final ErrorCode PROVISIONING_SOURCE_DATASOURCE_LOCK_MISMATCH = new ErrorCode("ProvisioningSource DataSource Lock mismatch", 420);
    public static final ErrorCode DATASOURCE_PROVISIONING_SOURCE_LOCK_MISMATCH = new ErrorCode("DataSource ProvisioningSource Lock mismatch", 421);
    
    /**
     * Data source codes run 500 to 503, with 599 set apart from them.
     */
    public static final ErrorCode DATASOURCE_REQUEST_ERROR = new ErrorCode("DataSource Request Error", 500);
    public static final ErrorCode DATASOURCE_PARSING_ERROR = new ErrorCode("DataSource Parsing Error", 501);
    public static final ErrorCode DATASOURCE_REQUEST_NOT_SUPPORTED = new ErrorCode("DataSource request not supported", 502);
    public static final ErrorCode NO_DATASOURCE_IN_COUNTRY = new ErrorCode("No DataSource in this country", 503);
    public static final ErrorCode DATASOURCE_EXCEPTION_ERROR = new ErrorCode("DataSource Exception Error", 599);
    
    /**
     * Codes 600 to 602 report empty lookup results; 700 and 800 to 810 cover events and outgoing
     * requests.
     */
    public static final ErrorCode PHONE_NUMBER_NOT_FOUND = new ErrorCode("Phone Number not found", 600);
    public static final ErrorCode ALTERNATIVE_PHONE_NUMBERS_NOT_FOUND = new ErrorCode("Alternative phone numbers not found", 601);
    public static final ErrorCode NO_RESULT = new ErrorCode("No result", 602);
    public static final ErrorCode EVENT_CODE_INVALID = new ErrorCode("Event code not valid", 700);
    public static final ErrorCode ALTERNATIVE_REQUEST_FAILED = new ErrorCode("Alternative request failed", 800);
    public static final ErrorCode EVENT_REQUEST_FAILED = new ErrorCode("Event request failed", 801);
    public static final ErrorCode FACEBOOK_REQUEST_FAILED = new ErrorCode("Facebook request failed", 802);
    public static final ErrorCode WHO_IS_CALLING_REQUEST_FAILED = new ErrorCode("WhoIsCalling request failed", 810);
      
    /**
     * Core request exceptions use 900, and client communication problems use 950 and 951.
     */
    public static final ErrorCode CORE_REQUEST_EXCEPTION = new ErrorCode("Core request exception", 900);
    
    public static final ErrorCode CLIENT_NO_3G = new ErrorCode("Client communication, no 3G", 950);
    public static final ErrorCode CLIENT_COMMUNICATION_PROBLEM = new ErrorCode("Client communication, communication problem", 951);
    
    /**
     * Set once by the private constructor; with no setters, each constant's message and code stay
     * fixed.
     */
    private String message = null;
    private int code = 0;
    
    /**
     * Private, so only this class can create codes, and it does so only through the constants
     * above.
     */
    private ErrorCode( String message, int code ){
        this.message = message;
        this.code = code;
        
        // Registration happens inside the constructor, so a constant can be found in both maps as
        // soon as its field initializer has run.
        messageLookup.put(this.message, this);
        codeLookup.put(this.code, this);
    }

    /**
     * Returns the message, not the code: OK gives "OK" and CLIENT_NOT_FOUND gives "Could not find
     * client".
     */
    @Override
    public final String toString(){
        return message;
    }
    
}
