/*
 * Holds one person's name parts plus loose strings such as company, coordinates and notes. Static
 * helpers build display strings from the name parts. Each helper treats null and empty parts
 * alike, joins the remaining parts with separators, and returns null instead of an empty string,
 * also for a null argument. Subscriber applies them to its first person.
 */
package com.telrato.model;

import java.io.Serializable;

/**
 * A generic person name.
 * 
 * 
 */
public final class PersonName implements Serializable {

    /**
     * Only firstName, lastName, title and middleName feed the formatters; the other fields are
     * stored as given, with latitude and longitude kept as unparsed strings.
     */
    private String firstName = null;
    private String lastName = null;
    private String prefix = null;
    private String middleName = null;
    private String title = null;
    private String nickname = null;
    private String company = null;
    private String latitude = null;
    private String longitude = null;
    private String notes = null;
    private String alias = null;

    public PersonName() {
    }
    
    /**
     * Joins first and last name with a space: "Ann" and "Lee" give "Ann Lee", "Ann" with an empty
     * last name gives "Ann", and two empty parts give null.
     */
    public static String formatFullName(PersonName personName) {
        if ( personName != null ) {
            String fullName = "";
            if ( personName.firstName != null && personName.firstName.length() > 0 ) {
                if ( fullName.length() > 0 ) fullName += " ";
                fullName += personName.firstName;
            }
            if ( personName.lastName != null && personName.lastName.length() > 0 ) {
                if ( fullName.length() > 0 ) fullName += " ";
                fullName += personName.lastName;
            }
            if ( fullName.length() > 0 ) {
                return fullName;
            }
        }
        return null;        
    }
    
    /**
     * Normalizes an empty middle name to null, so callers need only a null check.
     */
    public static String extractMiddleName(PersonName personName) {
        if ( personName != null && personName.middleName != null && personName.middleName.length() > 0 ) {
            return personName.middleName;
        }
        return null;        
    }
    
    /**
     * Joins the title and then the middle name, leaving out first and last name: title "Dr" and
     * middle name "J" give "Dr J".
     */
    public static String formatTitledName(PersonName personName) {
        if ( personName != null ) {
            String titledName = "";
            if ( personName.title != null && personName.title.length() > 0 ) {
                if ( titledName.length() > 0 ) titledName += " ";
                titledName += personName.title;
            }
            if ( personName.middleName != null && personName.middleName.length() > 0 ) {
                if ( titledName.length() > 0 ) titledName += " ";
                titledName += personName.middleName;
            }
            if ( titledName.length() > 0 ) {
                return titledName;
            }
        }
        return null;        
    }
    
    /**
     * Builds on formatFullName, then adds the title after a comma and the middle name after a
     * space: "Ann Lee", "Dr" and "M" give "Ann Lee, Dr M"; with no first or last name the comma is
     * dropped, giving "Dr M".
     */
    public static String formatDisplayName(PersonName personName) {
        if ( personName != null ) {
            String displayName = formatFullName(personName);
            // Turns a null full name into an empty string so the appends below do not produce the
            // text "null".
            if ( displayName == null ) displayName = "";
            if ( personName.title != null && personName.title.length() > 0 ) {
                if ( displayName.length() > 0 ) displayName += ", ";
                displayName += personName.title;
            }
            if ( personName.middleName != null && personName.middleName.length() > 0 ) {
                if ( displayName.length() > 0 ) displayName += " ";
                displayName += personName.middleName;
            }
            if ( displayName.length() > 0 ) {
                return displayName;
            }
        }
        return null;        
    }
    
	public final String getFirstName() {
		return firstName;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final String getMiddleName() {
		return middleName;
	}

	public final void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getCompany() {
        return company;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getLatitude() {
		return latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

    public final void setNotes(String notes) {
        this.notes = notes;
    }
}
