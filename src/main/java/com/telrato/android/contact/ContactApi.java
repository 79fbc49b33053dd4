/*
 * Picks one platform-specific contacts backend by reflection on first use and reuses it for all
 * later calls. getInstance loads ContactApiSdk5 or ContactApiSdk3 and keeps it in a static field.
 * hasContact and resolveName both go through the subclass's resolveNameInternal.
 */
package com.telrato.android.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.telrato.model.ContactDetail;
import com.telrato.model.Subscriber;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactApi {	
	/**
	 * Set on the first getInstance call and never reset after that.
	 */
	private static ContactApi instance = null;

	protected abstract String resolveNameInternal(Context context, String number);
	
	public abstract ArrayList loadContactItems(Context context);
	
	public abstract boolean saveContact(Context context, Contact contact, 
			Subscriber s, boolean force);
	
	public abstract void openContactPicker(Activity activity,
			Subscriber subscriber);
	
	public abstract List loadContacts(Context context);
	
	public static ContactApi getInstance() {
		if (instance == null) {
			// depending on platform version create the correct instance
			String className = "com.telrato.android.contact.ContactApiSdk" +
				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ? "5" : "3");	
			
			// ECLAIR is API level 5, so SDK_INT 4 loads ContactApiSdk3 and SDK_INT 5 or higher
			// loads ContactApiSdk5. Any of these failures surfaces as IllegalStateException: a
			// missing class, a class that is not a ContactApi subclass, or a failing no-argument
			// constructor.
			try {
				Class klass = Class.forName(className);
				Class apiClass = klass.asSubclass(ContactApi.class);
				
				instance = (ContactApi) apiClass.newInstance();
				
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		
		return instance;
	}
	
	/**
	 * Returns true at the first phone detail whose value resolves to a name. A null phone list, or
	 * phones that resolve to nothing, give false. Every entry is cast to ContactDetail.
	 */
	public final boolean hasContact(final Context context, final Subscriber s) {
		boolean hasContact = false;
		
		if (s.getPhones() != null) {
			for(Object cd : s.getPhones()) {
				
				if (resolveNameInternal(context, ((ContactDetail) cd).getValue()) != null) {
					hasContact = true;
					break;
				}
			}
		}
		
		return hasContact;
	}
	
	public final String resolveName(final Context context, final String number) {
		return resolveNameInternal(context, number);
	}
}
