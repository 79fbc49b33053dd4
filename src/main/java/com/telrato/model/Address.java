/*
 * Mutable serializable holder for the street, city, zip code and house number strings of one
 * address; Subscriber reads these four through the getters to build its address line and its
 * single-part lookups.
 */
package com.telrato.model;

import java.io.Serializable;

/**
 * A generic address.
 * 
 * 
 */
public final class Address implements Serializable {
	
    /**
     * Every field starts null; setters store any value, including null or empty, and the
     * Subscriber helpers skip such parts.
     */
    private String street = null;
    private String city = null;
    private String zipCode = null;
    private String houseNumber = null;
    private String region = null;
    private ContactDetail[] contacts = null;
    private String extra = null;

    public Address() {
        super();
    }

    public final String getStreet() {
        return street;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getZipCode() {
        return zipCode;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final String getHouseNumber() {
        return houseNumber;
    }

    public final void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
}

}
