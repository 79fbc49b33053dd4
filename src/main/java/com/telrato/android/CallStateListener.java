/*
 * Watches the call state and, for each ringing call, either ends it or announces it by broadcast.
 * getInstance creates one listener and registers it with TelephonyManager on the first call only,
 * keeping that first context. A ringing number is checked in order: empty or negative while
 * diverting is suppressed, then a BlockStore match, then against contacts when that setting is on.
 * The first check that applies calls endCall and stops. Idle and off-hook each send their own
 * broadcast without a number.
 */
package com.telrato.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.telrato.android.contact.Contact;
import com.telrato.android.contact.ContactApi;
import com.telrato.android.helper.BlockStore;
import com.android.a.a.a;

import java.lang.reflect.Method;
import java.util.List;

public final class CallStateListener extends PhoneStateListener 
{
	private Context context;
	private static CallStateListener instance = null;
	
	private CallStateListener(Context context)
	{
		this.context = context;
	}
	
	public static CallStateListener getInstance(Context context)
	{
		// Registration with LISTEN_CALL_STATE sits inside this check, so the listener is
		// registered once however often getInstance runs.
		if (instance == null)
		{
			Log.d("telrato", " PhoneState Creating new instance ");
			instance = new CallStateListener(context);
	        TelephonyManager telephonyManager =
	                  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	              telephonyManager.listen(instance, PhoneStateListener.LISTEN_CALL_STATE);
		}
		
		return instance;
	}
	
	/**
	 * Loads the full contact list on each call and compares by exact string equality, unlike the
	 * PhoneNumberMatcher comparison that BlockStore uses; a null or empty list gives false.
	 */
	private boolean isInContacts(String phone)
	{		
		List<Contact> list = ContactApi.getInstance().loadContacts(context);
		if (list != null)
		{			
			for (Contact c: list)
			{
				if (phone.equals(c.getPhoneNumber()))
				{
					return true;
				}
			}
		}		
		return false;
	}
	
	/**
	 * Returns true only when a reflection path finished; the headset-button fallback always ends
	 * in false, even when its broadcast does hang up.
	 */
	private static boolean endCall(Context context) 
	{		
	    // models on which the call is only ended through the headset button
	    String models[] = { "DROIDX", "P500", "LW690", "MS690", "LS670", "P509", "US670", "VM670", "P505", "VS660" };
		
	    boolean useReflection = true;
	    // Stops at the first listed name found inside Build.MODEL; a match skips both reflection
	    // paths and goes straight to the headset-button broadcast.
	    for(int x = 0; ((x < models.length) && (useReflection)); x++)
	    {
	        if(Build.MODEL.contains(models[x]))
	        {
	            useReflection = false;
	        }
	    }
	    
	    if (useReflection)
	    {
	    	try 
	        {
	            // Build.VERSION.SDK holds the API level as text; a value that does not parse
	            // throws into the catch and then on to the fallback.
	            int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
	            // Level 9 and up goes through TelephonyBridge, which caches the reflected service;
	            // lower levels repeat the getITelephony lookup on each call.
	            if(currentapiVersion >= 9)
	            {
	            	TelephonyBridge tb = TelephonyBridge.getInstance(context);
	            	tb.endCall();
	            	return true;
	            }
	            else
	            {
	                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	                Class<?> c = Class.forName(tm.getClass().getName());
	                Method m = c.getDeclaredMethod("getITelephony");
	                m.setAccessible(true);
	                a telephonyService = (a) m.invoke(tm);
	                // A null service skips the return and drops through to the headset-button
	                // fallback.
	                if (telephonyService != null)
	                {
		                telephonyService.b();
		                telephonyService.a();
		                return true;
	                }
	            }
	        } 
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	        }
	    }
	    
	    // fall back to a long press of the headset button
	    try 
	    {
	        // A headset-hook ACTION_DOWN event marked as a long press, with event time 0 and
	        // repeat count 1.
	        KeyEvent keyEvent = KeyEvent.changeTimeRepeat(KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK), KeyEvent.FLAG_LONG_PRESS), 0L, 1);
	        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
	        context.getApplicationContext().sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
	    
	    return false;	    
	}	

	@Override
	public void onCallStateChanged(int state, String incomingNumber) 
	{
		super.onCallStateChanged(state, incomingNumber);
		switch(state)
		{
		case TelephonyManager.CALL_STATE_RINGING:
		{
			Log.d("telrato", " TelephonyManager.CALL_STATE_RINGING " + incomingNumber );
			
			TelratoApplication app = TelratoApplication.fromContext(context.getApplicationContext());
			
			// check for non-set numbers
			if (TelratoApplication.isEmptyOrNegative(incomingNumber))
			{
				// block this call				 
		        if (app.getDataStore().isDivertSuppressed())
		        {
		        	// An empty or negative number is ended here only when diverting is suppressed;
		        	// otherwise it goes on through the BlockStore and contacts checks like any
		        	// other number.
		        	Log.d("telrato", " ignore this call ");
		        	endCall(context);
		        	break;
		        }				
			}
			
			// do not prompt blocked numbers
	        if (BlockStore.containsNumber(context, incomingNumber))
	        {
	        	Log.d("telrato", " block this call ");
	        	// The count rises only when endCall reports success, so a call ended by the
	        	// headset fallback is not counted.
	        	if (endCall(context))
	        	{
	        		// count the blocked call
	        		BlockStore.incrementCount(context, incomingNumber);
	        	}
	        	break;
	        }
	        
	        // With this setting on, any number not exactly in the contact list is ended, and
	        // endCall's result is ignored.
	        if (app.getDataStore().getBlockNumbersNotInContacts() 
	        		&& (!isInContacts(incomingNumber)))
	        {
	        	Log.d("telrato", " block this call (not in contacts)");
	        	endCall(context);
	        	break;
	        }
	        
	        // this is new caller
			Intent i = new Intent();
			// Reached only by a ringing call that passed all three checks, so a blocked call is
			// never announced.
			i.setAction("com.telrato.android.intent.PHONE_RINGING");
			i.putExtra(Intent.EXTRA_PHONE_NUMBER, incomingNumber);
			context.sendBroadcast(i);
			break;
		}
		case TelephonyManager.CALL_STATE_IDLE:
		{
			Log.d("telrato", " TelephonyManager.CALL_STATE_IDLE " + incomingNumber);			
			Intent i = new Intent();
			i.setAction("com.telrato.android.intent.PHONE_IDLE");
			context.sendBroadcast(i);
			
			break;
		}
		case TelephonyManager.CALL_STATE_OFFHOOK:
		{
			Log.d("telrato", " TelephonyManager.CALL_STATE_OFFHOOK " + incomingNumber);
			Intent i = new Intent();
			i.setAction("com.telrato.android.intent.PHONE_OFFHOOK");
			context.sendBroadcast(i);
			
			break;
		}
		default:
		{
			break;
		}
		}
	}
	
	

}
