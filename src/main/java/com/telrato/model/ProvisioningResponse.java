/*
 * Carries the result of a provisioning request: a status ErrorCode that starts as OK, request and
 * client ids, a source string and a list of Subscriber objects. Static helpers create that list on
 * the first add, read its first element and hand that element to Subscriber's formatters, so a
 * null response or an empty list yields null rather than an exception.
 */
package com.telrato.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A provisioning response.
 * 
 * 
 */
public final class ProvisioningResponse implements Serializable {
	
	private ErrorCode status = ErrorCode.OK; //the error code indicating the result of the operation
	private String requestId = null;
	private String clientId = null;

	private Long timestamp = Long.valueOf(0L);
	/**
	 * Raw list; getFirstSubscriber casts element 0 to Subscriber, so an element of any other type
	 * fails there with ClassCastException.
	 */
	private List subscribers = null; //subscribers storage
	byte[] payload = null; //raw payload
	private String source = null;
	private Metadata metadata = null;
	private ExtraInfo extraInfo = null;

	public ProvisioningResponse() {
		super();
	}
	
    public static Subscriber getFirstSubscriber(ProvisioningResponse response) {
        Subscriber subscriber = null;
        if ( response != null && 
             response.subscribers != null &&
             response.subscribers.size() > 0 ) {
            subscriber = (Subscriber) response.subscribers.get(0);
        }
        return subscriber;
    }
    
    /**
     * Needs a non-null response; a null subscriber is added as is and later comes back from
     * getFirstSubscriber.
     */
    public static void addSubscriber(ProvisioningResponse response, Subscriber subscriber) {
        if ( response.subscribers == null ) {
            response.subscribers = new ArrayList();
        }
        response.subscribers.add(subscriber);
    }

    //gets formatted address line of the first subscriber
    public static String getFirstSubscriberAddressLine( ProvisioningResponse response ) {
        return Subscriber.formatAddressLine( ProvisioningResponse.getFirstSubscriber(response) );
    }
    
    public static String getFirstSubscriberMiddleName( ProvisioningResponse response ) {
        return Subscriber.getPersonMiddleName( ProvisioningResponse.getFirstSubscriber(response) );
    }
    
	public final String getRequestId() {
		return requestId;
	}

	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Stores the caller's list reference, so later addSubscriber calls append to that same list
	 * and getSubscribers returns it.
	 */
	public final void setSubscribers(List subscribers) {
		this.subscribers = subscribers;
	}
	
	public final void setClientId(String clientId) {
        this.clientId = clientId;
    }
	
	public final String getClientId() {
        return clientId;
    }
	
	public final List getSubscribers() {
		return subscribers;
	}

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return source;
    }
}
